/*
 * Routes each socket command received for a ChatClient. Login commands are handled on the current
 * connection's executor, expiration commands go to the session manager, and every command is then
 * passed to networkMonitor. Equality and hashing both come from a function reference bound to the
 * client, so listeners for the same client compare equal.
 */
package app.transport

import app.command.ExpirationCommand
import app.command.LoginCommand
import app.tasks2.ChannelTasks
import app.protocol.CommandPayload
import app.command.CommandListener as CommandSource
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl

class CommandListener(
    val client: ChatClient,
) : CommandSource, FunctionAdapter {

    override fun onCommand(command: CommandPayload) {
        val client = client
        if (command is LoginCommand) {
            client.connection?.let {
                // If there is no connection, the login command is not handled here.
                ChannelTasks.execute(it.executor) { it.handleLogin(command) }
            }
        } else if (command is ExpirationCommand) {
            client.sessionManager.handleExpiration(command)
        }
        client.networkMonitor.onCommand(command)
    }

    override fun getFunctionDelegate(): Function<*> = FunctionReferenceImpl(
        1,
        client,
        ChatClient::class.java,
        "onCommand",
        "onCommand(Lcom/sendbird/android/auth/network/commands/Command;)V",
        0,
    )

    override fun equals(other: Any?): Boolean {
        // Only objects that implement both interfaces can compare equal.
        return if (other is CommandSource && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
