package app.web

import chat.init.SendbirdChat
import com.rendania.rendania.db.RendaNiaDBAPIHelper
import com.rendania.rendania.ui.MainWebViewViewModel
import io.channel.com.bumptech.glide.d_2

/**
 * Signs the chat in as the user the app keeps: the backend gives the user's chat token (ChatHelper's
 * repository kind, the id sent encrypted), then the chat SDK connects with the id and token. The id is kept
 * encrypted (d_2.f), as the chat's readers of "sendbird_id" decode it.
 */
class SendbirdSetupCoroutine(val viewModel: MainWebViewViewModel, val userId: String) {
    suspend fun run() {
        RendaNiaDBAPIHelper.set("sendbird_id", d_2.f(userId))
        val token = viewModel.chatHelper.invoke(userId).getOrNull() as? String ?: ""
        SendbirdChat.connect(userId, token, null)
    }
}
