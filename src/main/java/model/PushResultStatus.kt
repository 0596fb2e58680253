package model

/** How a push token registration ended, as its callback is told. */
enum class PushResultStatus {
    SUCCESS,
    ERROR,
}
