package com.dordavel.channel.plugin.android.model.rest

import android.graphics.Point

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

    /** An image or a video, which a card shows as a preview. */
    val isPreviewable: Boolean
        get() = isImage || isVideo

    /** The file's image for a preview of the given size (the view's); the file's own URL serves every size. */
    fun getThumbnailURL(size: Point): String? = url
}
