package sdk.auth

import command.Command
import command.CommandHandler

/**
 * Passes every command to the client, letting ConnectionManager report without holding
 * AuthClient's handler role directly.
 */
class CommandForwarder(val client: AuthClient): CommandHandler {
    override fun onCommand(command: Command) {
        client.onCommand(command)
    }
}
