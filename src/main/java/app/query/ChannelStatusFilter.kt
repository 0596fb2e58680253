package app.query

/** Which channels a channel list query asks for by their hidden state (hidden_mode). */
enum class ChannelStatusFilter(val value: String) {
    ALL("all"),
    UNHIDDEN("unhidden_only"),
    HIDDEN("hidden_only"),
}
