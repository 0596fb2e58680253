/*
 * Reacts to a chat added on any channel by forwarding it through ChatViewModel.sendMessage when
 * its channel differs from the one stored in savedStateHandle.
 */
package app.chat

import app.channel.BaseChannel2
import com.rendania.rendania.model.Chat
import com.rendania.rendania.ui.chat.ChatViewModel
import com.rendania.rendania.utils.FileExportHelper
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class ChatAddedHandler(private val viewModel: ChatViewModel) : (BaseChannel2, Chat) -> Unit {
    override fun invoke(channel: BaseChannel2, chatMsg: Chat) {
        val currentSavedChannel = FileExportHelper.getChannelUrl(viewModel.savedStateHandle)

        // Only chats from a channel other than the open one are passed on.
        if (channel.url != currentSavedChannel) {
            // sendMessage suspends, so it is launched in viewModelScope and the callback itself
            // does not wait for it.
            viewModel.viewModelScope.launch {
                viewModel.sendMessage(chatMsg)
            }
        }
    }
}
