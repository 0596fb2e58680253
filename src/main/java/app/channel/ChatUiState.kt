package app.channel

/** Which channels a channel list query asks for by their unread messages (unread_filter). */
enum class ChatUiState(val value: String) {
    ALL("all"),
    UNREAD_MESSAGE("unread_message"),
}
