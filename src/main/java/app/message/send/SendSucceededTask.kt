/*
 * Runs after a successful send: it logs the result, stores the message in the channel repository
 * when it came from the fallback API, then passes the message to the handler whose callback type
 * fits its subtype.
 */
package app.message.send

import app.channel.BaseChannel2
import app.handler.FileMessageCallback
import app.log.Logger2
import app.message.BaseMessage
import app.message.FileMessage2
import app.handler.MessageCallback
import app.message.MultipleFilesMessage
import app.message.UserMessage
import app.handler.UserMessageCallback
import java.util.concurrent.Callable

class SendSucceededTask(
    private val channel: BaseChannel2,
    private val sender: MessageSender,
    private val handler: Any?,
    private val message: BaseMessage,
    private val fromFallbackApi: Boolean
) : Callable<Unit?> {
    override fun call(): Unit? {
        val message = message
        val channel = channel
        val sender = sender
        Logger2.debug(
            "onSendMessageSucceeded message: ${message.requestId}, status: ${message.sendingStatus}, fromFallbackApi: $fromFallbackApi"
        )

        // The repository is written here only for fallback results; otherwise this task performs
        // no repository write.
        if (fromFallbackApi) {
            sender.channelManager.getChannelRepository().upsertMessages(channel, listOf(message))
        }

        // Returns null when the handler does not match the message type.
        if (message is UserMessage) {
            // The as? cast yields null for a handler of another type or a null handler, so control
            // falls through to the final return.
            val userHandler = handler as? UserMessageCallback
            if (userHandler != null) {
                userHandler.onResult(message, null)
                return Unit
            }
        } else if (message is FileMessage2) {
            val fileHandler = handler as? MessageCallback
            if (fileHandler != null) {
                fileHandler.onResult(message, null)
                return Unit
            }
        } else if (message is MultipleFilesMessage) {
            val multipleFilesHandler = handler as? FileMessageCallback
            if (multipleFilesHandler != null) {
                multipleFilesHandler.onResult(message, null)
                return Unit
            }
        } else {
            Logger2.warn("Sending unsendable message from SDK: ${message.javaClass.simpleName}")
            // An unknown message subtype only logs a warning and returns Unit, unlike the type
            // mismatches above, which end by returning null.
            return Unit
        }
        return null
    }
}
