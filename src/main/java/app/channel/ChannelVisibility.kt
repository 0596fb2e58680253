package app.channel

/** Whether a channel list query includes the desk (support) channels or leaves them out. */
enum class ChannelVisibility(val value: String) {
    INCLUDE("include"),
    EXCLUDE("exclude"),
}
