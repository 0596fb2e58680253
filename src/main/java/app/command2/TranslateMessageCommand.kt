/*
 * Builds the MESG request for sending a message with translation targets, on top of the shared
 * message body from ConnectionHandler. The pollId argument goes in as the handler's last
 * constructor argument. getBody adds the target languages, the silent flag and the reply type
 * after the base fields, and the request's sender is the callback when it qualifies.
 */
package app.command2

import app.command.CommandSource
import app.message.CriticalAlertOptions
import app.message.MessageMetaArray
import app.message.MessageRange
import app.message.PushNotificationDeliveryOption as NotificationMode
import app.web.MultiCallbackAdapter
import com.google.gson.JsonObject
import sdk.auth.AuthLambda
import app.protocol.CommandType
import util.JsonUtils.addArray
import util.JsonUtils.addProperty
import util.JsonUtils.addPropertyMapped

internal class TranslateMessageCommand(
    requestId: String,
    parentMessageId: Long,
    channelUrl: String,
    message: String?,
    data: String?,
    customType: String?,
    mentionType: MessageRange?,
    val replyType: String?, // "mentioned_message_template" field
    mentionedUserIds: List<String>?,
    pushOption: NotificationMode?,
    metaArrays: List<MessageMetaArray>?,
    val targetLangs: List<String>?,
    criticalAlertOptions: CriticalAlertOptions?,
    pollId: Long?,
    replyToChannel: Boolean,
    isPinned: Boolean,
    callback: MultiCallbackAdapter?
) : ConnectionHandler(
    CommandType.MESG,
    requestId,
    parentMessageId,
    channelUrl,
    message,
    data,
    customType,
    mentionType,
    mentionedUserIds,
    pushOption,
    metaArrays,
    criticalAlertOptions,
    replyToChannel,
    isPinned,
    pollId
) {

    /**
     * This is fixed at false and has no constructor parameter, so every request built here sends
     * the same silent value.
     */
    val shouldBroadcast: Boolean = false // "silent" field

    /**
     * The constructor's callback is kept as the command's sender (the REST fallback); the adapter
     * is one only once it implements CommandSource, until then the command has no fallback.
     */
    val callback: CommandSource? = callback as? CommandSource

    /**
     * Starts from buildBaseBody, so every field ConnectionHandler writes comes first and the three
     * fields below are appended after it.
     */
    override fun getBody(): JsonObject {
        val body = buildBaseBody()

        addArray(body, "target_langs", targetLangs)
        addPropertyMapped(body, "silent", shouldBroadcast, AuthLambda(8, this))
        addProperty(body, "mentioned_message_template", replyType)

        return body
    }

    override fun getSender(): CommandSource? {
        return callback
    }
}
