package session

import app.protocol.CommandPayload
import app.tasks.ClientContext
import app.tasks.ContextAction
import app.tasks.ContextEvent
import command.ConnectedCommand
import command.ConnectionClosedCommand
import command.DisconnectedCommand
import command.LogoutCommand
import command.ReconnectedCommand
import command.ReconnectingCommand
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The connection's cache policy: keeps the connections whose user has cached data (added on login or
 * on an offline login from the cache, removed after logout) and turns what the connection tells it into
 * the connection events the chat layer's listeners get through [dispatch] (connected, reconnecting,
 * reconnected, disconnected, closed, logged out).
 */
class Session(private val dispatch: (CommandPayload) -> Unit) {
    private val contexts = CopyOnWriteArraySet<ClientContext>()

    fun submit(action: ContextAction) {
        when (action) {
            is ContextAction.AddContext -> if (contexts.add(action.context)) dispatch(ConnectedCommand())
            is ContextAction.RemoveContext -> if (contexts.remove(action.context)) dispatch(LogoutCommand())
        }
    }

    fun submit(event: ContextEvent) {
        dispatch(
            when (event) {
                ContextEvent.RECONNECT_STARTED, ContextEvent.FORCE_RECONNECT -> ReconnectingCommand()
                ContextEvent.RECONNECTED, ContextEvent.RECONNECT_SUCCEEDED -> ReconnectedCommand()
                ContextEvent.RECONNECT_FAILED -> DisconnectedCommand()
                ContextEvent.SUSPEND -> ConnectionClosedCommand
            },
        )
    }

    /** Forgets every connection (the SDK is being torn down). */
    fun reset() {
        contexts.clear()
    }
}
