package app.tasks

/** Why the chat connection is being closed or logged out. */
enum class DisconnectReason {
    NORMAL,
    EXTERNAL_DISCONNECT,
    LOGI_EXCEPTION,
    SESSION_TOKEN_REVOKED,
    WEB_SOCKET_NOT_CONNECTED,
}
