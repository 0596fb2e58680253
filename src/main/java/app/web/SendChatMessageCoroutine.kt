/*
 * Sends the chat's base message into the view model's result flow as NotifyChatParams with the
 * fixed value 536870912.
 */
package app.web

import chat.NotifyChatParams
import com.rendania.rendania.model.Chat
import com.rendania.rendania.ui.MainWebViewViewModel

class SendChatMessageCoroutine(private val viewModel: MainWebViewViewModel, private val chat: Chat) {
    suspend fun run() {
        viewModel.resultFlow.invoke(NotifyChatParams(chat.baseMessage, 536870912))
    }
}
