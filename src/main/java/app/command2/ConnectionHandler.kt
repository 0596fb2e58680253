package app.command2

import app.command.CommandSource
import app.command.SendSBCommand
import app.message.CriticalAlertOptions
import app.message.MessageMetaArray
import app.message.MessageRange
import app.message.PushNotificationDeliveryOption as NotificationMode
import app.protocol.CommandType
import com.google.gson.JsonObject
import util.JsonUtils

/**
 * The base of the frames that send a message (MESG, FILE): the fields every sent message carries, written
 * by [buildBaseBody]; a subclass adds its own fields in getBody.
 */
internal abstract class ConnectionHandler(
    commandType: CommandType,
    requestId: String,
    val parentMessageId: Long,
    val channelUrl: String,
    /** Written as the body's "message". */
    private val bodyMessage: String?,
    /** Written as the body's "data". */
    private val bodyData: String?,
    val customType: String?,
    val mentionType: MessageRange?,
    val mentionedUserIds: List<String>?,
    val pushOption: NotificationMode?,
    val metaArrays: List<MessageMetaArray>?,
    val criticalAlertOptions: CriticalAlertOptions?,
    val replyToChannel: Boolean,
    val isPinned: Boolean,
    val pollId: Long?,
) : SendSBCommand(commandType, requestId) {

    /** Who is told of the answer, when a subclass keeps one. */
    open fun getSender(): CommandSource? = null

    fun buildBaseBody(): JsonObject = JsonObject().also { body ->
        body.addProperty("channel_url", channelUrl)
        JsonUtils.addProperty(body, "message", bodyMessage)
        JsonUtils.addProperty(body, "data", bodyData)
        JsonUtils.addProperty(body, "custom_type", customType)
        // A reply names its parent; 0 means the message is not a reply.
        if (parentMessageId > 0L) body.addProperty("parent_message_id", parentMessageId)
        JsonUtils.addProperty(body, "poll_id", pollId)
        val userIds = mentionedUserIds.orEmpty()
        if (mentionType != null) body.addProperty("mention_type", mentionType.value)
        if (mentionType == MessageRange.USERS && userIds.isNotEmpty()) {
            JsonUtils.addArray(body, "mentioned_user_ids", userIds)
        }
        if (!metaArrays.isNullOrEmpty()) JsonUtils.addArray(body, "metaarray", metaArrays.map { it.toJson() })
        if (pushOption == NotificationMode.SUPPRESS) body.addProperty("push_option", "suppress")
        criticalAlertOptions?.let { body.add("apple_critical_alert_options", it.toJson()) }
        if (replyToChannel) body.addProperty("reply_to_channel", true)
        if (isPinned) body.addProperty("pin_message", true)
    }
}
