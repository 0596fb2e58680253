package app.message.send

import app.channel.BaseChannel2
import app.command2.FileMessageCommand
import app.message.BaseMessage
import app.message.CriticalAlertOptions
import app.message.FileMessage2
import app.request.ChannelSyncBase
import app.units.MessageResponse
import com.sendbird.android.internal.message.UploadableFileUrlInfo
import com.sendbird.android.message.UploadableFileInfo
import com.sendbird.android.params.FileMessageCreateParams
import app.request.BackSyncResult
import app.request.Observer

/**
 * A file message on its way: its [fileInfo] (the URL, or the local file until the upload answers)
 * and the app's [handler], told through [onSuccess]/[onFailure] (the sender's send results) once the
 * server answers the FILE command ([onFileSent]).
 */
class FileUploadItem(
    channel: BaseChannel2,
    message: FileMessage2,
    val fileInfo: UploadableFileInfo,
    val handler: Any?,
    onSuccess: (BaseChannel2, BaseMessage, Boolean, Any?) -> Unit,
    onFailure: (BaseChannel2, BaseMessage, app.exception.ErrorDetail, Any?) -> Unit,
) : ChannelSyncBase(
    channel, message, MessageResponse(handler),
    { c, m, fallback, h -> onSuccess(c as BaseChannel2, m as BaseMessage, fallback as Boolean, h) },
    { c, m, e, h -> onFailure(c as BaseChannel2, m as BaseMessage, e as app.exception.ErrorDetail, h) },
) {
    override val name: String get() = "FileUploadItem"

    /** Not a sync: a file message is sent by the channel's send queue. */
    override fun run(observer: Observer<in BackSyncResult>) = Unit

    /**
     * The FILE command of this message, built from [params] once the file is on the server (its
     * URL known); null while the upload runs.
     */
    internal fun createCommand(params: FileMessageCreateParams?): FileMessageCommand? {
        val urlInfo = fileInfo.uploadableFileUrlInfo ?: (fileInfo.fileUrlOrFile as? MessageResponse)?.let {
            UploadableFileUrlInfo(
                it.value as String, null, false, params?.fileSize ?: 0, params?.fileName, params?.mimeType
            )
        } ?: return null
        val message = request as FileMessage2
        val p = params ?: FileMessageCreateParams()
        return FileMessageCommand(
            message.requestId,
            p.parentMessageId,
            channel!!.url,
            p.message ?: "",
            p.customType ?: "",
            p.data ?: "",
            p.mentionType,
            p.mentionedUserIds ?: emptyList(),
            p.pushNotificationDeliveryOption,
            p.metaArrays,
            p.appleCriticalAlertOptions ?: CriticalAlertOptions(1.0, "default"),
            p.replyToChannel,
            p.isPinnedMessage,
            listOf(urlInfo),
            1,
            null
        )
    }
}
