package app.query

/** Which channels a channel list query asks for by their kind, super or not (super_mode). */
enum class ChannelTypeFilter(val value: String) {
    ALL("all"),
    SUPER_CHANNEL_ONLY("super"),
    NONSUPER_CHANNEL_ONLY("nonsuper"),
}
