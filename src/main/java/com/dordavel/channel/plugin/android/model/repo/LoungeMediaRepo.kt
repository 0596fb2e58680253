/*
 * Lounge media response; it keeps the no-op update, so reading it changes no store.
 */
package com.dordavel.channel.plugin.android.model.repo

import com.dordavel.channel.plugin.android.model.rest.media.instagram.InstagramMediaEntity

/**
 * The channel's media posts the lounge shows (its Instagram).
 */
data class LoungeMediaRepo(
    val loungeMedia: List<Media> = emptyList(),
) : BaseRepo() {
    /**
     * Media implements InstagramMediaEntity so that lounge views can show each post.
     */
    data class Media(
        override val mediaType: String,
        override val mediaUrl: String? = null,
        override val thumbnailUrl: String? = null,
    ) : InstagramMediaEntity
}
