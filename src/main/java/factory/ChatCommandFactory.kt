package factory

import app.command.ReceiveSBCommand
import app.command2.ChannelStateCommand
import app.command2.MemberCountRequestCommand
import app.command2.ReceivedCommand
import app.command2.ThreadInfoCommand
import app.command2.UserEventCommand
import app.context.SendbirdContext
import app.protocol.CommandType
import parser.CommandParser

/**
 * Reads the chat layer's frames: the ones with a command class of their own (SYEV, MTHD, READ, MRCT) into
 * it, the other chat frames (messages, typing, deliveries, ...) into a [ReceivedCommand]. The connection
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
            CommandType.MRCT -> MemberCountRequestCommand(context, body)
            else -> ReceivedCommand(type, body, false)
        }
    }
}
