package app.user

/** How a restricted user is restricted in a channel. */
enum class RestrictionType {
    MUTED,
    BANNED,
}
