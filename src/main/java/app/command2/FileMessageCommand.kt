package app.command2

import app.command.CommandSource
import app.message.CriticalAlertOptions
import poll.MessageExtra
import app.message.PushNotificationDeliveryOption as NotificationMode
import com.google.gson.JsonObject
import com.sendbird.android.internal.message.UploadableFileUrlInfo
import sdk.auth.AuthLambda
import app.protocol.CommandType
import util.JsonUtils.addArray
import util.JsonUtils.addProperty
import util.JsonUtils.addPropertyMapped

internal class FileMessageCommand(
    requestId: String,
    createdAt: Long,
    channelUrl: String,
    message: String,
    data: String,
    customType: String,
    extra: MessageExtra,
    mentionedUsers: List<String>,
    notificationMode: NotificationMode,
    mentionType: List<Int>,
    criticalAlertOptions: CriticalAlertOptions,
    shouldSilent: Boolean,
    shouldReplyInThread: Boolean,
    val fileCountInSingleRequest: Int,
    val fileInfoList: List<UploadableFileUrlInfo>,
    updatedAt: Long?
) : ConnectionHandler(
    CommandType.FILE,
    requestId,
    message,
    createdAt,
    channelUrl,
    data,
    customType,
    extra,
    mentionedUsers,
    notificationMode,
    mentionType,
    criticalAlertOptions,
    shouldSilent,
    shouldReplyInThread,
    updatedAt
) {
    /**
     * Left null until a caller sets it; getSender() returns whatever was set here.
     */
    @JvmField
    var sender: CommandSource? = null

    override fun getBody(): JsonObject {
        val body = buildBaseBody()
        // first() throws on an empty list, so at least one file is required. The top-level fields
        // describe only that first file.
        val fileInfo = fileInfoList.first()

        addProperty(body, "url", fileInfo.fileUrl)
        addProperty(body, "name", fileInfo.fileName)
        addProperty(body, "type", fileInfo.fileType)
        // Size is always written, unlike the helper-added fields above.
        body.addProperty("size", fileInfo.fileSize)
        addProperty(body, "thumbnails", fileInfo.thumbnails)
        // require_auth goes through the mapped helper with AuthLambda(7, fileInfo).
        addPropertyMapped(body, "require_auth", fileInfo.requireAuth, AuthLambda(7, fileInfo))

        // The "files" array lists every file, including the first one already flattened above.
        val files = fileInfoList.map { it.toJson() }
        addArray(body, "files", files)

        return body
    }

    override fun getSender(): CommandSource? {
        return sender
    }
}
