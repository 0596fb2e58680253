package com.sendbird.android.internal.message

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** A file already uploaded to the chat server: its URL and what the upload answered, as a message's "files" entry. */
data class UploadableFileUrlInfo(
    val fileUrl: String,
    val thumbnails: JsonArray?,
    val requireAuth: Boolean,
    val fileSize: Int,
    val fileName: String?,
    val fileType: String?,
) {
    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("url", fileUrl)
        if (thumbnails != null) add("thumbnails", thumbnails)
        addProperty("require_auth", requireAuth)
        addProperty("file_size", fileSize)
        if (fileName != null) addProperty("file_name", fileName)
        if (fileType != null) addProperty("file_type", fileType)
    }
}
