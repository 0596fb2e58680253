package app.request

import api.ApiEndpoint
import client.PostRequest
import com.sendbird.android.message.ThumbnailSize
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import socket.OkHttpType
import java.io.File

/**
 * Uploads a file message's file before the message is sent: POST storage/file as a multipart form
 * with the file (as fileName and mimeType), the channel and the thumbnail sizes to make
 * ("thumbnail1".., "width,height"). progressHandler is the sender's, told of the upload's progress.
 */
class UploadFileRequest(
    val requestId: String,
    val file: File,
    val fileName: String?,
    val mimeType: String?,
    val thumbnailSizes: List<ThumbnailSize>?,
    val channelUrl: String,
    val progressHandler: Any?,
) : PostRequest {
    override val url: String = ApiEndpoint.STORAGE_FILE.publicUrl()

    override fun requestBody(): RequestBody = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
        addFormDataPart("file", fileName ?: file.name, file.asRequestBody(mimeType?.toMediaTypeOrNull()))
        addFormDataPart("channel_url", channelUrl)
        thumbnailSizes?.forEachIndexed { index, size ->
            addFormDataPart("thumbnail${index + 1}", "${size.maxWidth},${size.maxHeight}")
        }
    }.build()

    override fun currentUserId(): String? = null

    override fun customHeaders(): Map<String, Any> = emptyMap()

    override fun httpClientType(): OkHttpType = OkHttpType.DEFAULT

    override fun isAuthRequired(): Boolean = true

    override fun isCacheable(): Boolean = false

    override fun isLoggable(): Boolean = true

    override fun isLongRunning(): Boolean = true

    override fun isSyncable(): Boolean = false

    override fun requestTag(): String? = requestId

    override fun requiresSession(): Boolean = true
}
