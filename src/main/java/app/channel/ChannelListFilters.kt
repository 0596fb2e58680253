package app.channel

/** Whether a channel list query includes the desk (support) channels or leaves them out. */
enum class ChannelVisibility(val value: String) {
    INCLUDE("include"),
    EXCLUDE("exclude"),
}

/** Whether a channel list query includes the AI agent channels or leaves them out. */
enum class ChannelFilter(val value: String) {
    INCLUDE("include"),
    EXCLUDE("exclude"),
}

/** Who hears of an updated channel: the app's handlers too (PUBLIC) or only the SDK's own. */
enum class ChannelUpdateResult {
    PUBLIC,
    INTERNAL,
}
