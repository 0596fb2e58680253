package app.message.send

import app.channel.BaseChannel2
import app.command.ReceiveSBCommand
import app.exception.ErrorDetail
import app.handler.FileMessageCallback
import app.handler.MessageCallback
import app.handler.UserMessageCallback
import app.message.BaseMessage
import app.message.FileMessage2
import app.message.MultipleFilesMessage
import app.message.SendingStatus
import app.message.UserMessage
import app.units.ApiResponse
import app.units.ErrorResponse
import app.units.SuccessResponse
import socket.Cancellable
import java.util.concurrent.Callable

/**
 * The answer to a sent message command: the server's acknowledgement (the message as sent, with
 * its id and time) succeeds the pending [message]; an error answer fails it with the server's error.
 */
class SendAckHandler(
    private val sender: MessageSender,
    private val channel: BaseChannel2,
    private val message: BaseMessage,
    private val handler: Any?,
) : Cancellable {
    override fun onResponse(response: ApiResponse) {
        when (response) {
            is SuccessResponse -> {
                val command = response.value as ReceiveSBCommand
                // The acknowledgement is the message as the server keeps it; its kind is the
                // command's (MESG, FILE) when the payload doesn't name it.
                if (!command.json.has("type")) command.json.addProperty("type", command.commandType.name)
                val sent = BaseMessage.create(sender.context, sender.channelManager, command.json, channel.url)
                if (sent == null) {
                    sender.onSendMessageFailed(channel, message, ErrorDetail("Unexpected answer to a sent message.", 800130), handler)
                } else {
                    sender.onSendMessageSucceeded(channel, sent, command.fromFallbackApi, handler)
                }
            }
            is ErrorResponse -> sender.onSendMessageFailed(channel, message, response.exception, handler)
        }
    }
}
