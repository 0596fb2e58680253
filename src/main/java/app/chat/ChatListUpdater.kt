/*
 * Merges a batch of loaded messages into a ChatViewModel's chat list. Existing chats are copied
 * with their layout flags cleared, and new messages are mapped to chats with a read state.
 * ChatMapper.groupChats then builds the list that replaces the state.
 */
package app.chat

import app.message.BaseMessage
import com.rendania.rendania.model.copied
import com.rendania.rendania.ui.chat.ChatViewModel
import com.rendania.rendania.utils.ChatMapper
import com.rendania.rendania.utils.ReadStatusHelper

class ChatListUpdater(private val viewModel: ChatViewModel) {
    fun updateMessages(messages: List<BaseMessage>?) {
        // A null batch leaves the state untouched.
        if (messages != null) {
            val currentState = viewModel._uiState.value
                // Copies of the existing chat objects get their flags cleared, so
                // arrangeChats can set them again for the merged list.
                val fixedPrevMessages =
                    viewModel._uiState.value.chats.map { chat ->
                        chat.copied().apply {
                            isLast = false
                            isFirst = false
                            isShowDate = false
                        }
                    }

                val chatMessages =
                    messages.map { chat ->
                        val chatMsg = ChatMapper.toChat(chat)
                        // isRead is taken from ReadStatusHelper.isNotifiable, and connection must
                        // be non-null here or the !! throws.
                        chatMsg.isRead =
                            ReadStatusHelper.isNotifiable(
                                viewModel.connection!!,
                                chatMsg.baseMessage,
                            )

                        return@map chatMsg
                    }

                // Existing chats go before the new ones in the list handed to groupChats, and the
                // state keeps the other fields of currentState.
                val uniqueCombined = (fixedPrevMessages + chatMessages)
                val uniqueBySendbirdId = ChatMapper.groupChats(uniqueCombined)
                viewModel._uiState.value = currentState.copy(
                    chats = uniqueBySendbirdId,
                )
        }
    }
}
