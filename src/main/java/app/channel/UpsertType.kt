package app.channel

/** What writing a message into the local store did, by its sending status before and after. */
enum class UpsertType {
    NOTHING,
    PENDING_CREATED,
    PENDING_TO_SUCCEEDED,
    PENDING_TO_FAILED,
    FAILED_TO_PENDING,
    FAILED_TO_SUCCEEDED,
    UPDATED,
}
