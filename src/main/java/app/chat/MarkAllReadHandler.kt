/*
 * Marks every chat in a ChatViewModel's state as read by replacing the list with copies whose
 * isRead is true, keeping the other state fields.
 */
package app.chat

import app.channel.GroupChannel
import com.rendania.rendania.model.Chat
import com.rendania.rendania.ui.chat.ChatViewModel

class MarkAllReadHandler(private val viewModel: ChatViewModel) : (GroupChannel) -> Unit {
    override fun invoke(channel: GroupChannel) {
            val currentState = viewModel._uiState.value
                val readChatList =
                    viewModel._uiState.value.chats.map { chat ->
                        when (chat) {
                            is Chat.UserChat ->
                                chat.copy(
                                    isRead = true,
                                )

                            is Chat.FileChat ->
                                chat.copy(
                                    isRead = true,
                                )
                        }
                    }
                viewModel._uiState.value = currentState.copy(
                    chats = readChatList,
                )
    }
}
