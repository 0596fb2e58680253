/*
 * Wraps an incoming MTHD frame, turns its JSON into a thread info update event at construction,
 * and includes that event in the string form.
 */
package app.command2

import app.command.ReceiveSBCommand
import app.context.SendbirdContext
import app.dispatch.ThreadInfoUpdateEvent
import app.protocol.CommandType

internal class ThreadInfoCommand(context: SendbirdContext, payload: String) :
    ReceiveSBCommand(CommandType.MTHD, payload, false) {

    val threadInfo: ThreadInfoUpdateEvent = ThreadInfoUpdateEvent(context, json)

    override fun toString(): String {
        return "ReceivedThreadInfoCommand(threadInfoUpdateEvent=$threadInfo) ${super.toString()}"
    }
}
