package app.message

/** Which replies a message list holds: all, none (top-level messages only), or only those also sent to the channel. */
enum class ReplyType {
    ALL,
    NONE,
    ONLY_REPLY_TO_CHANNEL,
}
