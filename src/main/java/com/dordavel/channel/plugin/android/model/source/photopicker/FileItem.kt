package com.dordavel.channel.plugin.android.model.source.photopicker

import android.net.Uri

/**
 * A file the user picked to send.
 */
data class FileItem(
    val name: String,
    val uri: Uri,
    val size: Long = 0,
)
