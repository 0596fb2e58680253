package app.channel3

/**
 * What a channel event (SYEV) is about, by its "cat" code. No file gives the server's codes (the stand-in
 * server sends no channel events), so they are numbered here; an unknown code reads as [NONE].
 */
enum class ChannelStatus(val code: Int) {
    NONE(0),
    CHANNEL_INVITE(1),
    CHANNEL_DECLINE_INVITE(2),
    CHANNEL_JOIN(3),
    CHANNEL_LEAVE(4),
    CHANNEL_ENTER(5),
    CHANNEL_EXIT(6),
    USER_CHANNEL_MUTE(7),
    USER_CHANNEL_UNMUTE(8),
    USER_CHANNEL_BAN(9),
    USER_CHANNEL_UNBAN(10),
    CHANNEL_FREEZE(11),
    CHANNEL_UNFREEZE(12),
    TYPING_START(13),
    TYPING_END(14),
    CHANNEL_PROP_CHANGED(15),
    CHANNEL_DELETED(16),
    CHANNEL_META_DATA_CHANGED(17),
    CHANNEL_META_COUNTERS_CHANGED(18),
    CHANNEL_HIDDEN(19),
    CHANNEL_UNHIDDEN(20),
    CHANNEL_OPERATOR_CHANGED(21),
    CHANNEL_PINNED_MESSAGE_UPDATED(22);

    /**
     * True when the event carries nothing to apply, so a cached channel must be fetched again: a property
     * change only says the channel changed.
     */
    fun useWithoutCache(): Boolean = this == CHANNEL_PROP_CHANGED

    companion object {
        fun from(code: Int?): ChannelStatus = values().firstOrNull { it.code == code } ?: NONE
    }
}
