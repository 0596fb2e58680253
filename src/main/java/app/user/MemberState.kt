package app.user

/** The current user's membership of a group channel. */
enum class MemberState {
    NONE,
    INVITED,
    JOINED,
    LEFT,
}
