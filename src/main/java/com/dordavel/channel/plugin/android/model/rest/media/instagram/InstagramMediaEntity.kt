package com.dordavel.channel.plugin.android.model.rest.media.instagram

/**
 * A post of the channel's Instagram shown in the lounge: an image or a video.
 */
interface InstagramMediaEntity {
    val mediaType: String
    val mediaUrl: String?
    val thumbnailUrl: String?
}
