package app.stats

/** Where a local-cache event stat was measured. */
enum class MeasuredOn {
    GAP_CHECK,
    BACK_SYNC,
    CHANNEL_CHANGE_LOG_SYNC,
}
