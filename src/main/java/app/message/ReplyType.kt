package app.message

/** Which replies a message list holds: all, none (top-level messages only), or only those also sent to the channel. */
enum class ReplyType(val value: String) {
    ALL("all"),
    NONE("none"),
    ONLY_REPLY_TO_CHANNEL("only_reply_to_channel"),
}
