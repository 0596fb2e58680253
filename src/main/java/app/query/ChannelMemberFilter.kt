package app.query

/** Which channels a channel list query asks for by the user's own membership state (member_state_filter). */
enum class ChannelMemberFilter(val value: String) {
    ALL("all"),
    JOINED_ONLY("joined_only"),
    INVITED_ONLY("invited_only"),
}
