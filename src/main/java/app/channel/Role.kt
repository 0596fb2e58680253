package app.channel

/** The current user's role in a channel, as the server names it (a sent message's sender carries it). */
enum class Role(val value: String) {
    NONE("none"),
    OPERATOR("operator"),
}
