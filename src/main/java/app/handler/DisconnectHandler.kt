package app.handler

/** Called once the chat connection has been closed by a disconnect or logout. */
fun interface DisconnectHandler {
    fun onDisconnected()
}
