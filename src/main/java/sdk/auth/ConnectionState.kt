package sdk.auth

/** The connection state an app sees: open, connecting (or reconnecting), or closed. */
enum class ConnectionState {
    CONNECTING,
    OPEN,
    CLOSED,
}
