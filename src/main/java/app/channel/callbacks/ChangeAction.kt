package app.channel.callbacks

/** What an upserted message does to a collection's messages. */
enum class ChangeAction {
    ADD,
    UPDATE,
    DELETE,
    NONE,
}
