package command

import app.dispatch3.EventListener
import app.protocol.CommandPayload
import sdk.auth.AuthLambda

/**
 * Takes the SDK's commands: the frames the socket receives and the connection's events. A handler
 * overrides [onCommand], or [onEvent2] when it must say when it is done ([callback] is called then);
 * as an [EventListener] it takes them from the EventDispatcher the same way.
 */
interface CommandHandler : EventListener {
    fun onCommand(command: CommandPayload) {}

    fun onEvent2(command: CommandPayload, callback: AuthLambda) {
        onCommand(command)
        callback.invoke()
    }

    override fun onEvent3(command: CommandPayload, callback: AuthLambda) = onEvent2(command, callback)
}
