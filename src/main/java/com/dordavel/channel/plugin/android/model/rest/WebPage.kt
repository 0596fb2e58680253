package com.dordavel.channel.plugin.android.model.rest

/**
 * The page a message links to, with its title and preview image as its publisher gives them.
 */
data class WebPage(
    val id: String? = null,
    val url: String? = null,
    val title: String? = null,
    val description: String? = null,
    val previewUrl: String? = null,
    val publisher: String? = null,
)
