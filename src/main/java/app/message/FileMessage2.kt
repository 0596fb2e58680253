/*
 * Models a file message in two forms: a pending local copy built from FileMessageCreateParams
 * before sending, and a copy rebuilt from JSON, where file fields come from a nested "file" object
 * or from top-level keys. The fileName, fileUrl, fileSize and mimeType getters read the create
 * params first, then the scheduled params, then the parsed defaults, so a pending copy with empty
 * defaults still reports its file. toJson writes the resolved values under "file", along with
 * thumbnails and params, which are the keys the JSON constructor reads.
 */
package app.message

import app.channel.BaseChannel2
import app.channel3.ChannelManager
import app.context.SendbirdContext
import app.json.toJsonArray
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.sendbird.android.params.BaseMessageCreateParams
import com.sendbird.android.params.FileMessageCreateParams
import com.sendbird.android.params.ScheduledFileMessageCreateParams

class FileMessage2 : FileMessage {
    private val defaultUrl: String
    val requireAuth: Boolean
    private val defaultFileName: String
    private val defaultFileSize: Int
    private val defaultMimeType: String
    private val defaultThumbnails: List<Thumbnail>
    private val thumbnails: List<Thumbnail>?
    val params: FileMessageCreateParams?

    override var message: String = ""
        get() = params?.message ?: field

    internal constructor(
        context: SendbirdContext,
        channelManager: ChannelManager,
        channel: BaseChannel2,
        params: FileMessageCreateParams
    ) : super(
        context = context,
        channelManager = channelManager,
        channel = channel,
        _requestId = RequestIdGenerator.issueRequestId(),
        _createdAt = System.currentTimeMillis(),
        _sender = context.currentUser?.run {
            // The sender exists only when a current user is set, and the user's JSON gets that
            // user's role in this channel added.
            SenderInfo(
                id,
                toJson().apply {
                    addProperty("role", channel.role.value)
                }
            )
        },
        _initialStatus = SendingStatus.PENDING
    ) {

        defaultUrl = ""
        requireAuth = false
        defaultFileName = ""
        defaultFileSize = 0
        defaultMimeType = ""
        defaultThumbnails = emptyList()
        // Builds one Thumbnail per requested size from its max width and height only. requireAuth
        // must be assigned above because each thumbnail reads it. The list is null when no sizes
        // were requested.
        thumbnails = params.thumbnailSizes?.map {
            Thumbnail(
                context = context,
                requireAuth = requireAuth,
                maxWidth = it.maxWidth,
                maxHeight = it.maxHeight
            )
        }

        this.params = params
        // the pending copy carries its custom type, as UserMessage's does
        customType = params.customType ?: ""
    }

    constructor(
        context: SendbirdContext,
        channelManager: ChannelManager,
        obj: JsonObject
    ) : super(context, channelManager, obj) {

        // Server JSON may nest file fields under "file". When that object is absent, each field is
        // read from the same key on the top level.
        val jsonFileObject = obj.getObject("file")

        defaultUrl = if (jsonFileObject != null) {
            jsonFileObject.getString("url", "")
        } else {
            obj.getString("url", "")
        }

        // Unlike the other fields, a null result from the nested lookup still falls back to the
        // top-level require_auth, and then to false.
        requireAuth = jsonFileObject?.getBooleanOrNull("require_auth")
            ?: obj.getBoolean("require_auth", false)

        defaultFileName = if (jsonFileObject != null) {
            jsonFileObject.getString("name", "File")
        } else {
            obj.getString("name", "File")
        }

        defaultFileSize = if (jsonFileObject != null) {
            jsonFileObject.getInt("size", 0)
        } else {
            obj.getInt("size", 0)
        }
        defaultMimeType = if (jsonFileObject != null) {
            jsonFileObject.getString("type", "")
        } else {
            obj.getString("type", "")
        }

        // Restores the create params that toJson stores, so a saved pending message keeps the file
        // data its getters need.
        params = obj.getObject("params")?.run {
            gson.fromJson(this, FileMessageCreateParams::class.java)
        }

        // Thumbnail objects are parsed in full, string entries become URL-only thumbnails, and any
        // other element is dropped by mapNotNull.
        defaultThumbnails = (obj.getJsonArray("thumbnails") ?: JsonArray()).mapNotNull {
            when (it) {
                is JsonObject -> Thumbnail(context, it, requireAuth)
                is JsonPrimitive -> {
                    if (it.isString) {
                        Thumbnail(context, requireAuth, url = it.asString)
                    } else {
                        null
                    }
                }
                else -> {
                    null
                }
            }
        }
        thumbnails = null

        // An empty caption is replaced from the JSON "message" key, with fileName given to
        // getString as its default, so the caption can end up as the file's name.
        if (message.isEmpty()) {
            message = obj.getString("message", fileName)
        }
    }

    override fun toJson(): JsonObject {
        val json = super.toJson()

        json.addProperty("type", MessageType2.FILE.value)
        json.addProperty("require_auth", requireAuth)

        val jsonFileObject = JsonObject().also {
            it.addProperty("url", fileUrl)
            it.addProperty("name", fileName)
            it.addProperty("type", mimeType)
            it.addProperty("size", fileSize)
            it.addProperty("data", data)
        }
        json.add("file", jsonFileObject)

        // A pending copy serializes the thumbnails it built from params, while a server copy
        // serializes the parsed ones.
        val thumbnailsToSerialize: List<Thumbnail> = thumbnails ?: defaultThumbnails
        json.add(
            "thumbnails",
            thumbnailsToSerialize.map { it.toJson() }.toJsonArray()
        )

        json.putNullable("params", params?.let { gson.toJsonTree(it) })

        return json
    }

    /**
     * Resolution order is create params, then scheduled params, then the parsed default. For
     * example, a pending copy whose params name "a.pdf" reports "a.pdf" even though its
     * defaultFileName is empty.
     */
    val fileName: String
        get() = params?.fileName ?: scheduledParams?.fileName ?: defaultFileName

    val fileUrl: String?
        get() = params?.fileUrl ?: scheduledParams?.fileUrl ?: defaultUrl

    val scheduledParams: ScheduledFileMessageCreateParams?
        get() = scheduledInfo?.scheduledMessageParams as? ScheduledFileMessageCreateParams

    val fileSize: Int
        get() = params?.fileSize ?: scheduledParams?.fileSize ?: defaultFileSize

    val mimeType: String?
        get() = params?.mimeType ?: scheduledParams?.mimeType ?: defaultMimeType

    /**
     * Params are exposed only for a locally created message; a message from the server returns
     * null.
     */
    override fun getCreateParams(): BaseMessageCreateParams? =
        if (isFromServer) null else params

    override fun getChannelUrl(): String =
        channelUrlField

    override fun toString(): String {
        return super.toString() +
                ", FileMessage(requireAuth=$requireAuth, name='$fileName', size=$fileSize, " +
                "type='$mimeType', thumbnails=${thumbnails ?: defaultThumbnails}, " +
                "fileMessageCreateParams=$params)"
    }
}
