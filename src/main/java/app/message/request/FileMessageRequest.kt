/*
 * Describes a POST that sends a file message to an open or group channel, carrying the file URL,
 * optional metadata and a list of uploadable file infos. The endpoint is fixed when the object is
 * built, from the open flag and the channel URL. requestBody() builds a fresh JSON object from the
 * constructor values on each call and returns it as a UTF-8 JSON body. Most optional values reach
 * JsonUtils with a null check or a predicate, so absent, zero or false inputs become missing keys
 * rather than nulls, zeros or false.
 */
package app.message.request

import api.ApiEndpoint
import app.message.MessageType2
import app.message.CriticalAlertOptions
import app.message.MessageMetaArray
import app.message.MessageRange
import app.message.PushNotificationDeliveryOption
import client.PostRequest
import com.bumptech.glide.b_2
import com.google.gson.JsonObject
import com.sendbird.android.internal.message.UploadableFileUrlInfo
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import util.JsonUtils
import socket.OkHttpType

class FileMessageRequest(
    isOpen: Boolean,
    val requestId:String,
    val parentMessageId: Long,
    channelUrl: String,
    val message: String?,
    val fileUrl: String,
    val fileName:String?,
    val fileSize: Int,
    val fileType:String?,
    val customType:String?,
    val data:String?,
    val thumbnails: com.google.gson.JsonArray?,
    val requireAuth: Boolean,
    val mentionType: MessageRange?,
    val mentionedUserIds: List<String>?,
    val pushOption: PushNotificationDeliveryOption?,
    val metaArrays: List<MessageMetaArray>?,
    val appleCriticalAlertOptions: CriticalAlertOptions?,
    val replyToChannel: Boolean,
    val pinMessage:Boolean,
    val uploadableFileUrlInfoList: List<UploadableFileUrlInfo>,
    val pollId: Long?,
    private val userId:String?
) : PostRequest {
    /**
     * isOpen picks the open-channel or group-channel messages template, and String.format fills
     * that template with the channel URL after it passes through b_2.L.
     */
    override val url: String = String.format(
        if (isOpen) {
            ApiEndpoint.OPENCHANNELS_CHANNELURL_MESSAGES
        } else {
            ApiEndpoint.GROUPCHANNELS_CHANNELURL_MESSAGES
        }.publicUrl(), b_2.L(channelUrl)
    )

    override fun currentUserId(): String? = userId

    override fun isSyncable(): Boolean =  true

    override fun isAuthRequired(): Boolean = true

    override fun isCacheable(): Boolean = true

    override fun isLongRunning(): Boolean = false

    /**
     * message_type, url and the files array are written with no guard. Every other key is tied to
     * a null check or a predicate on its value.
     */
    override fun requestBody(): RequestBody = JsonObject().also {j->
        j.addProperty("message_type", MessageType2.FILE.value)
        JsonUtils.addIfNotNull(j,"user_id",userId)
        JsonUtils.addIf(j,"req_id",requestId){requestId.isNotEmpty()}
        // A parentMessageId of 0 or below is treated as having no parent. For example, 0 adds
        // nothing and 42 adds 42. file_size below follows the same rule.
        JsonUtils.addIf(j,"parent_message_id",parentMessageId){parentMessageId>0}
        JsonUtils.addIfNotNull(j,"message",message)
        j.addProperty("url",fileUrl)
        JsonUtils.addIfNotNull(j,"file_name",fileName)
        JsonUtils.addIf(j,"file_size",fileSize) {fileSize > 0}
        JsonUtils.addIfNotNull(j,"file_type",fileType)
        JsonUtils.addIfNotNull(j,"custom_type",customType)
        JsonUtils.addIfNotNull(j,"data",data)
        JsonUtils.addIfNotNull(j,"thumbnails",thumbnails)
        // Boolean options are only ever sent as a literal true. A false flag leaves the key out
        // rather than sending false, and reply_to_channel and pin_message below use the same
        // pattern.
        JsonUtils.addIf(j,"require_auth",true){requireAuth}
        JsonUtils.addIfNotNull(j,"mention_type",mentionType?.value)
        // Mentioned user ids go out only for the USERS mention type. With any other mentionType,
        // or null, no id list is sent, even when mentionedUserIds is filled.
        when (mentionType) {
            MessageRange.USERS -> JsonUtils.addArray(j,"mentioned_user_ids",mentionedUserIds)
            else -> {}
        }
        // Only SUPPRESS is expressed, as the string suppress. Every other delivery option, and
        // null, adds no push_option key.
        JsonUtils.addIf(j,"push_option","suppress") {
            pushOption == PushNotificationDeliveryOption.SUPPRESS
        }
        // Each meta array is converted with toJson in list order. A null metaArrays list gives
        // null here, so the key is skipped.
        JsonUtils.addIfNotNull(j,"sorted_metaarray",metaArrays?.map { metaItem -> metaItem.toJson() })
        JsonUtils.addIfNotNull(j,"apple_critical_alert_options",appleCriticalAlertOptions?.toJson())
        JsonUtils.addIf(j,"reply_to_channel",true){replyToChannel}
        JsonUtils.addIf(j,"pin_message",true){pinMessage}
        JsonUtils.addArray(j,"files",uploadableFileUrlInfoList.map { fileItem -> fileItem.toJson() } )
        JsonUtils.addIfNotNull(j,"poll_id",pollId)
    }.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

    override fun customHeaders(): Map<String, Any> = emptyMap()

    override fun requestTag(): String? = null

    override fun isLoggable(): Boolean = true

    override fun requiresSession(): Boolean = true

    override fun httpClientType(): OkHttpType = OkHttpType.DEFAULT
}
