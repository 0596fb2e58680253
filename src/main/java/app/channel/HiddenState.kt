package app.channel

/** Whether a group channel is hidden from the user's list, and whether a new message unhides it. */
enum class HiddenState {
    UNHIDDEN,
    HIDDEN_ALLOW_AUTO_UNHIDE,
    HIDDEN_PREVENT_AUTO_UNHIDE,
}
