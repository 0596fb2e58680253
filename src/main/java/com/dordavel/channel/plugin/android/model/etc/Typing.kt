package com.dordavel.channel.plugin.android.model.etc

/**
 * A typing event of a chat over the socket: "start" or "stop".
 */
data class Typing(
    val action: String,
    val chatType: String,
    val chatId: String,
) {
    companion object {
        @JvmStatic
        fun create(action: String, chatId: String): Typing = Typing(action, "userChat", chatId)
    }
}
