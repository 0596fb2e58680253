package io.channel.plugin.android.model.api

/**
 * The campaign a message was sent by (its type and id), to which views and clicks are reported.
 */
data class Marketing(
    val type: String,
    val id: String,
)
