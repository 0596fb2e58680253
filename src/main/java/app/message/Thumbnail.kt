/*
 * Reads a file message's thumbnails, and the files of a message with several files, from payload
 * JSON, and writes a thumbnail back out. FileItem2 builds one Thumbnail per object in its
 * "thumbnails" array and passes its own require_auth down to each one.
 */
package app.message

import app.context.SendbirdContext
import com.google.gson.JsonObject

/**
 * A file message's thumbnail: the size asked for (max_width, max_height), the size made and its url
 * once the server has made it.
 */
class Thumbnail(
    private val context: SendbirdContext?,
    val requireAuth: Boolean,
    val maxWidth: Int = 0,
    val maxHeight: Int = 0,
    val realWidth: Int = 0,
    val realHeight: Int = 0,
    val url: String = "",
    val mimeType: String = "",
) {
    /**
     * A missing or mistyped key gives 0 or an empty string. requireAuth comes from the caller, not
     * from obj.
     */
    constructor(context: SendbirdContext?, obj: JsonObject, requireAuth: Boolean) : this(
        context,
        requireAuth,
        obj.getInt("width", 0),
        obj.getInt("height", 0),
        obj.getInt("real_width", 0),
        obj.getInt("real_height", 0),
        obj.getString("url", ""),
        obj.getString("type", ""),
    )

    /**
     * These are the keys the JSON constructor reads. requireAuth is not written, so whoever reads
     * the JSON back must supply it again.
     */
    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("width", maxWidth)
        addProperty("height", maxHeight)
        addProperty("real_width", realWidth)
        addProperty("real_height", realHeight)
        addProperty("url", url)
        addProperty("type", mimeType)
    }

    override fun toString(): String = "Thumbnail(maxWidth=$maxWidth, maxHeight=$maxHeight, url='$url')"
}

/** One file of a message with several files. */
class FileItem2(context: SendbirdContext?, obj: JsonObject) {
    val requireAuth: Boolean = obj.getBoolean("require_auth", false)
    val url: String = obj.getString("url", "")
    val fileName: String = obj.getString("file_name", "")
    val fileType: String = obj.getString("file_type", "")
    val fileSize: Int = obj.getInt("file_size", 0)
    /**
     * Entries that are not objects are skipped, and a missing array gives an empty list.
     */
    val thumbnails: List<Thumbnail> = (obj.getJsonArray("thumbnails") ?: com.google.gson.JsonArray())
        .filter { it.isJsonObject }
        .map { Thumbnail(context, it.asJsonObject, requireAuth) }
}
