package app.query

/** Which channels of the list, public or private, a channel list query asks for (public_mode). */
enum class ChannelVisibilityFilter(val value: String) {
    ALL("all"),
    PUBLIC("public"),
    PRIVATE("private"),
}
