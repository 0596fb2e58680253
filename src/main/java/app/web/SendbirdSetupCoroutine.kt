package app.web

import chat.init.SendbirdChat
import com.rendania.rendania.ui.MainWebViewViewModel

/**
 * Signs the chat in as the user the app keeps: the backend gives the user's chat token (ChatHelper's
 * repository kind, the id sent encrypted), then the chat SDK connects with the id and token.
 */
class SendbirdSetupCoroutine(val viewModel: MainWebViewViewModel, val userId: String) {
    suspend fun run() {
        val token = viewModel.chatHelper.invoke(userId).getOrNull() as? String ?: ""
        SendbirdChat.connect(userId, token, null)
    }
}
