package app.channel

/** Who hears of an updated channel: the app's handlers too (PUBLIC) or only the SDK's own. */
enum class ChannelUpdateResult {
    PUBLIC,
    INTERNAL,
}
