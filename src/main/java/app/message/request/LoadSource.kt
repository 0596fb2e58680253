package app.message.request

/** Why messages are loaded, sent to the server as sdk_source. */
enum class LoadSource(val value: String) {
    INTERNAL_BACKSYNC("internal_backsync"),
    INTERNAL_FILL_GAP("internal_fill_gap"),
    /** A load the app asked for (a collection's start). */
    EXTERNAL("external"),
}
