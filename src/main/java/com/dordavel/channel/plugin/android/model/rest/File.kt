package com.dordavel.channel.plugin.android.model.rest

data class File(
    val id: String,
    val name: String,
    val type: String? = null,
    val url: String? = null,
) {
    val isImage: Boolean
        get() = type?.startsWith("image") == true

    val isVideo: Boolean
        get() = type?.startsWith("video") == true
}
