package app.channel

/**
 * Where a group channel's visible history starts for the current user: messages created at or
 * before [timestamp] are hidden (ts_message_offset) or purged (message_purge_offset). [flags] says
 * which parts the event carried.
 */
class MessageOffset(val flags: Int, val tsMessageOffset: Long, val messagePurgeOffset: Long) {
    fun timestamp(): Long = maxOf(tsMessageOffset, messagePurgeOffset, 0L)

    override fun toString(): String =
        "MessageOffset(flags=$flags, tsMessageOffset=$tsMessageOffset, messagePurgeOffset=$messagePurgeOffset)"
}
