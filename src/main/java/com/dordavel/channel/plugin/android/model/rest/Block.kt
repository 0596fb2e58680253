package com.dordavel.channel.plugin.android.model.rest

/**
 * A piece of a message's rich text: a "text" or "code" block with its value, or "bullets" holding
 * the blocks of its items.
 */
data class Block(
    val type: String? = null,
    val value: String? = null,
    val blocks: List<Block>? = null,
)
