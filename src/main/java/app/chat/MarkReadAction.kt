package app.chat

import com.rendania.rendania.ui.chat.ChatViewModel
import kotlinx.coroutines.CoroutineScope

/** A message reached the open conversation: the channel is marked read up to it, so it is not counted unread. */
class MarkReadAction(val viewModel: ChatViewModel, val createdAt: Int, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.markAsRead()
    }
}
