package app.user

/** Whether a member is muted in a channel. */
enum class MuteState {
    UNMUTED,
    MUTED,
}
