package io.channel.plugin.android.model.etc

data class PopupMessage(
    val chatId: String,
    val priority: Int = 0,
)
