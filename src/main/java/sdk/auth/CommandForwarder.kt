/*
 * Passes each command the ConnectionManager emits straight to AuthClient.onCommand, which routes
 * and tracks it.
 */
package sdk.auth

import app.protocol.CommandPayload
import command.CommandHandler

class CommandForwarder(val client: AuthClient): CommandHandler {
    override fun onCommand(command: CommandPayload) {
        client.onCommand(command)
    }
}
