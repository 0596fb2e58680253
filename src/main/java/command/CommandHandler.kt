package command

import app.protocol.CommandPayload
import sdk.auth.AuthLambda

/**
 * Takes the SDK's commands: the frames the socket receives and the connection's events. A handler
 * overrides [onCommand], or [onEvent2] when it must say when it is done ([callback] is called then).
 */
interface CommandHandler {
    fun onCommand(command: CommandPayload) {}

    fun onEvent2(command: CommandPayload, callback: AuthLambda) {
        onCommand(command)
        callback.invoke()
    }
}
