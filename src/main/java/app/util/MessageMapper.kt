package app.util

import app.channel3.ChannelManager
import app.command.ReceiveSBCommand
import app.context.SendbirdContext
import app.message.BaseMessage
import app.message.MessageType2
import app.protocol.CommandType

/** Builds the message a received message command (new or edited) carries. */
object MessageMapper {
    /**
     * The message of [command]'s payload; its kind is the payload's "type" or, when that is missing,
     * the command's (MESG/MEDI a user message, FILE/FEDI a file message, ADMM/BRDM/AEDI an admin
     * message). Null for other commands.
     */
    @JvmStatic
    fun createMessage(context: SendbirdContext, channelManager: ChannelManager, command: ReceiveSBCommand): BaseMessage? {
        val json = command.json
        if (!json.has("type")) {
            val type = when (command.commandType) {
                CommandType.MESG, CommandType.MEDI -> MessageType2.USER
                CommandType.FILE, CommandType.FEDI -> MessageType2.FILE
                CommandType.ADMM, CommandType.BRDM, CommandType.AEDI -> MessageType2.ADMIN
                else -> return null
            }
            json.addProperty("type", type.value)
        }
        return BaseMessage.create(context, channelManager, json)
    }
}
