package request

import app.protocol.CommandPayload
import app.transport.ChatClient
import app.transport.CommandListener
import session.SessionDispatcher

/** Hands each command the socket delivers to [queue]'s command listener (login, expiry, the SDK's handlers). */
class QueueCallback(val queue: ChatClient) : SessionDispatcher {
    private val listener = CommandListener(queue)

    override fun dispatch(command: CommandPayload) {
        listener.onCommand(command)
    }
}
