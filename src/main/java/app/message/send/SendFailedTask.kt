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
 * A send that failed: the message becomes FAILED with the error's code (the cache keeps it as
 * failed, so it can be resent) and the handler gets it with the error.
 */
class SendFailedTask(
    private val message: BaseMessage,
    private val e: ErrorDetail,
    private val sender: MessageSender,
    private val channel: BaseChannel2,
    private val handler: Any?,
) : Callable<Unit?> {
    override fun call(): Unit? {
        message.errorCode = e.code
        if (!message.autoResendRegistered) {
            message.sendingStatus = SendingStatus.FAILED
            if (channel.isCacheable()) sender.channelManager.getChannelRepository().markMessagesFailed(listOf(message))
        }
        when (message) {
            is UserMessage -> (handler as? UserMessageCallback)?.onResult(message, e)
            is FileMessage2 -> (handler as? MessageCallback)?.onResult(message, e)
            is MultipleFilesMessage -> (handler as? FileMessageCallback)?.onResult(message, e)
            else -> {}
        }
        return null
    }
}
