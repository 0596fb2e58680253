package app.query

/** The orders the channel list is synced in, as the server's order parameter names them; numValue indexes them. */
enum class SyncOrder(val numValue: Int, val value: String) {
    CHRONOLOGICAL(0, "chronological"),
    LATEST_LAST_MESSAGE(1, "latest_last_message"),
    CHANNEL_NAME_ALPHABETICAL(2, "channel_name_alphabetical"),
    METADATA_VALUE_ALPHABETICAL(3, "metadata_value_alphabetical"),
}
