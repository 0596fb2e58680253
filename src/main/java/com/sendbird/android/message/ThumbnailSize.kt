package com.sendbird.android.message

/** A thumbnail the server is asked to make of an uploaded image, at most this size. */
data class ThumbnailSize(val maxWidth: Int, val maxHeight: Int)
