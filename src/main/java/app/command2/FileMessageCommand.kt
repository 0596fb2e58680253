package app.command2

import app.command.CommandSource
import app.message.CriticalAlertOptions
import app.message.MessageMetaArray
import app.message.MessageRange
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
    parentMessageId: Long,
    channelUrl: String,
    /** Sent in the request's message slot. */
    val data: String?,
    customType: String?,
    /** The message's data string, sent in the request's data slot. */
    val extras: String?,
    mentionType: MessageRange?,
    mentionedUserIds: List<String>?,
    pushOption: NotificationMode?,
    metaArrays: List<MessageMetaArray>?,
    criticalAlertOptions: CriticalAlertOptions?,
    replyToChannel: Boolean,
    isPinned: Boolean,
    /** Every file of the message; the first one is also flattened into the top-level fields. */
    val files: List<UploadableFileUrlInfo>,
    /** Stands in for a first file whose size is unknown (-1). */
    val fileCount: Int,
    /** Sent in the request's poll id slot. */
    val scheduledAt: Long?
) : ConnectionHandler(
    CommandType.FILE,
    requestId,
    parentMessageId,
    channelUrl,
    data,
    extras,
    customType,
    mentionType,
    mentionedUserIds,
    pushOption,
    metaArrays,
    criticalAlertOptions,
    replyToChannel,
    isPinned,
    scheduledAt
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
        val fileInfo = files.first()

        addProperty(body, "url", fileInfo.fileUrl)
        addProperty(body, "name", fileInfo.fileName)
        addProperty(body, "type", fileInfo.fileType)
        // Size is always written, unlike the helper-added fields above.
        body.addProperty("size", if (fileInfo.fileSize == -1) fileCount else fileInfo.fileSize)
        addProperty(body, "thumbnails", fileInfo.thumbnails)
        // require_auth goes through the mapped helper with AuthLambda(7, fileInfo).
        addPropertyMapped(body, "require_auth", fileInfo.requireAuth, AuthLambda(7, fileInfo))

        // The "files" array lists every file, including the first one already flattened above.
        addArray(body, "files", files.map { it.toJson() })

        return body
    }

    override fun getSender(): CommandSource? {
        return sender
    }
}
