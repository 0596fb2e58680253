package conversation

/** The state of a support conversation; [value] is the server's string for it. */
enum class ConversationStatus(val value: String) {
    OPEN("open"),
    CLOSED("closed"),
}
