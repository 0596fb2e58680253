package app.channel

/** Whether a channel list query includes the AI agent channels or leaves them out. */
enum class ChannelFilter(val value: String) {
    INCLUDE("include"),
    EXCLUDE("exclude"),
}
