package app.command2

import app.command.CommandSource
import app.command.SendSBCommand
import app.message.CriticalAlertOptions
import poll.MessageExtra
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
    val message: String,
    val createdAt: Long,
    val channelUrl: String,
    val data: String,
    val customType: String,
    val extra: MessageExtra,
    val mentionedUsers: List<String>,
    val notificationMode: NotificationMode,
    val mentionType: List<Int>,
    val criticalAlertOptions: CriticalAlertOptions,
    val shouldSilent: Boolean,
    val shouldReplyInThread: Boolean,
    val updatedAt: Long?,
) : SendSBCommand(commandType, requestId) {

    /** Who is told of the answer, when a subclass keeps one. */
    open fun getSender(): CommandSource? = null

    fun buildBaseBody(): JsonObject = JsonObject().also { body ->
        body.addProperty("channel_url", channelUrl)
        body.addProperty("message", message)
        body.addProperty("data", data)
        body.addProperty("custom_type", customType)
        body.addProperty("created_at", createdAt)
        JsonUtils.addProperty(body, "updated_at", updatedAt)
        if (mentionedUsers.isNotEmpty()) {
            JsonUtils.addArray(body, "mentioned_user_ids", mentionedUsers)
            JsonUtils.addArray(body, "mention_type", mentionType)
        }
        if (notificationMode == NotificationMode.SUPPRESS) body.addProperty("push_option", "suppress")
        body.add("apple_critical_alert_options", criticalAlertOptions.toJson())
        if (shouldSilent) body.addProperty("silent", true)
        if (shouldReplyInThread) body.addProperty("reply_to_channel", true)
    }
}
