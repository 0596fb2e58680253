package app.message

/** Where a message is in its send: pending until the server acknowledges it, then succeeded or failed. */
enum class SendingStatus(val value: String) {
    PENDING("pending"),
    SUCCEEDED("succeeded"),
    FAILED("failed"),
}
