package app.command2

import app.command.ReceiveSBCommand
import app.context.SendbirdContext
import app.message.PollEvent
import app.protocol.CommandType

internal class MemberCountRequestCommand(context: SendbirdContext, payload: String) :
    ReceiveSBCommand(CommandType.MRCT, payload, false) {

    /**
     * Wraps the command JSON in a poll event handled by MemberCountEventHandler.
     */
    val handler: PollEvent<*> = PollEvent(MemberCountEventHandler(), json)

}
