/*
 * Represents a message that carries several file entries, read from a JSON object and written back
 * to JSON. The constructor lets the base class read the shared fields first. It then fills the
 * file list from the "files" array and, when a "params" object is present, rebuilds the creation
 * params from it. toJson extends the base output with the file type, a multiple-files flag, each
 * file's fields and the params.
 */
package app.message

import app.channel3.ChannelManager
import app.context.SendbirdContext
import app.extensions.addIfNotNull
import app.extensions.addList
import app.extensions.getJsonObjectList
import app.extensions.getJsonObjectOrNull
import app.json.toJsonArray
import app.serialization.GroupChannelMessageSerializer
import com.sendbird.android.params.BaseMessageCreateParams
import com.sendbird.android.params.MultipleFilesMessageCreateParams

class MultipleFilesMessage : BaseFileMessage {
    val params: MultipleFilesMessageCreateParams?
    val files: MutableList<FileItem2> = mutableListOf()

    constructor(
        context: SendbirdContext,
        channelManager: ChannelManager,
        obj: com.google.gson.JsonObject,
    ) : super(context, channelManager, obj) {
        files.addAll(obj.getJsonObjectList("files").map { FileItem2(context, it) })
        params = obj.getJsonObjectOrNull("params")?.let {
            GroupChannelMessageSerializer.deserialize<MultipleFilesMessageCreateParams>(it)
        }
    }

    /**
     * Returns params only when the origin is explicitly not from the server; any other origin
     * yields null, even if params were parsed.
     */
    override fun getMessageCreateParams(): BaseMessageCreateParams? = when (messageOrigin.isFromServer) {
        false -> params
        else -> null
    }

    override fun getMessageText(): String = message

    override fun toJson() = super.toJson().apply {
        addProperty("type", MessageType2.FILE.value)
        addProperty("is_multiple_files_message", true)
        addList(
            "files",
            files.toList().map {
                com.google.gson.JsonObject().apply {
                    addProperty("require_auth", it.requireAuth)
                    addProperty("url", it.url)
                    addProperty("file_name", it.fileName)
                    addProperty("file_type", it.fileType)
                    addProperty("file_size", it.fileSize)
                    add(
                        "thumbnails",
                        it.thumbnails.map { thumbItem -> thumbItem.toJson() }.toJsonArray()
                    )
                }
            }
        )
        // Uses the same serializer as the constructor, so JSON written here can be read back into
        // params.
        addIfNotNull(
            "params",
            params?.let { GroupChannelMessageSerializer.serialize<MultipleFilesMessageCreateParams>(it) }
        )
    }

    override fun isNotificationSuppressed(): Boolean {
        return super.isNotificationSuppressed()
    }

    override fun isResendable(): Boolean {
        return super.isResendable()
    }
}
