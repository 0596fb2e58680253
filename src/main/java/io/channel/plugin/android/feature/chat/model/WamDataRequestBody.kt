package io.channel.plugin.android.feature.chat.model

/**
 * What the wam controller page is opened with (as JSON in its address): the app, the wam to show
 * and its arguments, the chat, the app's token and the appearance.
 */
data class WamDataRequestBody(
    val appId: String,
    val name: String,
    val wamArgs: Map<String, Any?>?,
    val chatId: String?,
    val accessToken: String?,
    val appearance: String,
)
