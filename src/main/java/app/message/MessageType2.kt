package app.message

/** A message's type as the chat server names it (the command and the "type" field); ALL filters none. */
enum class MessageType2(val value: String) {
    USER("MESG"),
    FILE("FILE"),
    ADMIN("ADMM"),
    ALL(""),
}
