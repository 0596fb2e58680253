package model

/** How a push token registration ended, as its callback is told; PENDING while it waits for a session. */
enum class PushResultStatus {
    SUCCESS,
    ERROR,
    PENDING,
}
