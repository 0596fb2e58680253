/*
 * Forwards one chat's base message to messageRepository, wrapped in NotifyChatParams with a fixed
 * intent flag.
 */
package app.chat

import chat.NotifyChatParams
import com.rendania.rendania.model.Chat
import com.rendania.rendania.ui.chat.ChatViewModel

suspend fun ChatViewModel.sendMessage(chatMsg: Chat) {
    val params =
        NotifyChatParams(
            baseMessage = chatMsg.baseMessage,
            intentFlag = 0x04000000
        )
    messageRepository.invoke(
        parameters = params
    )
}
