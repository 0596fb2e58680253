package app.dispatch3

import app.protocol.CommandPayload
import sdk.auth.AuthLambda

/** Gets the commands the EventDispatcher hands on; callback is called once the command is handled. */
interface EventListener {
    fun onEvent3(command: CommandPayload, callback: AuthLambda)
}
