package app.protocol

/**
 * The four-letter type that starts every chat socket frame ("LOGI{...}"). [isAckRequired] marks
 * the requests that the server answers with a frame of the same type carrying the same req_id;
 * [isBatchedAck] marks the acks that also complete every pending request with a lower id.
 */
enum class CommandType(
    @get:JvmName("ackRequired") val isAckRequired: Boolean = false,
    @get:JvmName("batchedAck") val isBatchedAck: Boolean = false,
) {
    LOGI,
    MESG(true),
    FILE(true),
    ADMM,
    BRDM,
    MEDI(true),
    AEDI,
    FEDI(true),
    MRCT(true),
    READ(true, true),
    DLVR,
    SYEV,
    DELM,
    MTHD,
    PEDI,
    VOTE,
    MCNT,
    USEV,
    EROR,
    ENTR(true),
    EXIT(true),
    MACK,
    TPST,
    TPEN,
    PING,
    PONG,
    EXPR,
    UNRD;

    fun isAckRequired(): Boolean = isAckRequired

    fun isBatchedAck(): Boolean = isBatchedAck

    companion object {
        /** The type a frame starts with, or null when its first four characters name none. */
        @JvmStatic
        fun from(frame: String): CommandType? =
            if (frame.length < 4) null else entries.firstOrNull { it.name == frame.substring(0, 4) }
    }
}
