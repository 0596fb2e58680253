package factory

import app.command.ReceiveSBCommand
import app.command2.ChannelStateCommand
import app.command2.MemberCountRequestCommand
import app.command.ReceiveUserEventCommand
import app.command2.ReceivedCommand
import app.event.DeletedMessageCommand
import app.event.DeliveryEventCommand
import app.event.NewMessageCommand
import app.event.PollUpdateCommand
import app.event.PollVoteCommand
import app.event.ReactionCommand
import app.event.UpdatedMessageCommand
import app.command2.ThreadInfoCommand
import app.command2.UserEventCommand
import app.context.SendbirdContext
import app.protocol.CommandType
import parser.CommandParser

/**
 * Reads the chat layer's frames into their command classes (messages, edits, deletions, deliveries, reads,
 * channel and user events, thread info, member counts, polls, reactions), the other chat frames (typing, ...)
 * into a [ReceivedCommand]. The connection
 * layer's frames (LOGI, EXPR, EROR, PING, PONG) are not its kind.
 */
class ChatCommandFactory(val context: SendbirdContext) : CommandParser {
    override fun parse(payload: String): ReceiveSBCommand? {
        val type = CommandType.from(payload) ?: return null
        val body = payload.substring(4)
        return when (type) {
            CommandType.LOGI, CommandType.EXPR, CommandType.EROR, CommandType.PING, CommandType.PONG -> null
            CommandType.SYEV -> ChannelStateCommand(context, body)
            CommandType.MTHD -> ThreadInfoCommand(context, body)
            CommandType.READ -> UserEventCommand(context, body)
            CommandType.MCNT -> MemberCountRequestCommand(context, body)
            CommandType.USEV -> ReceiveUserEventCommand(context.sdkContext, body)
            CommandType.MESG, CommandType.FILE, CommandType.ADMM, CommandType.BRDM -> NewMessageCommand(type, body)
            CommandType.MEDI, CommandType.FEDI, CommandType.AEDI -> UpdatedMessageCommand(type, body)
            CommandType.DELM -> DeletedMessageCommand(body)
            CommandType.DLVR -> DeliveryEventCommand(body)
            CommandType.PEDI -> PollUpdateCommand(body)
            CommandType.VOTE -> PollVoteCommand(body)
            CommandType.MRCT -> ReactionCommand(body)
            else -> ReceivedCommand(type, body, false)
        }
    }
}
