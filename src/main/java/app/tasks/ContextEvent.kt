package app.tasks

/** What the connection tells the cache policy about reconnecting, so cached data can be synced or held. */
enum class ContextEvent {
    FORCE_RECONNECT,
    RECONNECTED,
    SUSPEND,
    RECONNECT_STARTED,
    RECONNECT_SUCCEEDED,
    RECONNECT_FAILED,
}
