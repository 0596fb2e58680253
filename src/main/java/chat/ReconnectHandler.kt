package chat

import app.log.Logger2

/** Run once the app's reconnect of the chat connection is asked for: the request goes to the SDK's log. */
class ReconnectHandler : () -> Unit {
    override fun invoke() {
        Logger2.dev("reconnect requested")
    }
}
