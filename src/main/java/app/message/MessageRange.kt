package app.message

/** Whom a message mentions: the listed users, or the whole channel. */
enum class MessageRange(val value: String) {
    USERS("users"),
    CHANNEL("channel"),
}
