/*
 * Handles messages received on a group channel for a ChatViewModel. Only the channel whose url
 * matches connection is handled: it is marked read, the messages become chats, and the new list
 * replaces the state. A single message is put at the front, with its grouping flags set by
 * comparing it with the current first chat. A batch is instead regrouped with copies of the
 * existing chats by ChatMapper.groupChats. currentSendbirdId decides which chats are marked read.
 */
package app.chat

import app.channel.GroupChannel
import app.message.BaseMessage
import com.rendania.rendania.db.RendaNiaDBAPIHelper
import com.rendania.rendania.model.Chat
import com.rendania.rendania.model.copied
import com.rendania.rendania.ui.chat.ChatViewModel
import com.rendania.rendania.utils.ChatMapper
import com.rendania.rendania.utils.FileExportHelper
import io.channel.com.bumptech.glide.ValueDecoder

class MessagesReceivedHandler(private val viewModel: ChatViewModel) : (GroupChannel, List<BaseMessage>) -> Unit {
    override fun invoke(channel: GroupChannel, messages: List<BaseMessage>) {
        // connection must be non-null when this runs, or the !! throws.
        if (channel.url == viewModel.connection!!.url) {
            viewModel.markAsRead()
            val currentState = viewModel._uiState.value
            val updatedChats: List<Chat>
            if (messages.size == 1) {
                val chatMsg = ChatMapper.toChat(messages.first())
                // Chats from another user are marked read, while own chats keep the read state
                // ChatMapper gave them.
                if (chatMsg.userId != currentSendbirdId()) {
                    chatMsg.isRead = true
                }
                val chats = viewModel._uiState.value.chats.toMutableList()
                // The newest chat comes first; it joins the previous chat's group when day, time and sender match.
                if (chats.isEmpty()) {
                    chatMsg.isFirst = true
                    chatMsg.isLast = true
                    chatMsg.isShowDate = true
                } else {
                    val previous = chats.first()
                    // Comparing the yyyyMMdd strings means chats on different days always start a
                    // new group with the date shown, whatever their minutes.
                    if (FileExportHelper.formatDate(previous.createdAt, "yyyyMMdd") !=
                        FileExportHelper.formatDate(chatMsg.createdAt, "yyyyMMdd")
                    ) {
                        chatMsg.isFirst = true
                        chatMsg.isLast = true
                        chatMsg.isShowDate = true
                    } else if (FileExportHelper.getMinute(previous.createdAt) ==
                        FileExportHelper.getMinute(chatMsg.createdAt) &&
                        previous.userId == chatMsg.userId
                    ) {
                        // A copy of the previous chat takes the cleared flag, so the old list's
                        // object stays as it was shown.
                        chats[0] = previous.copied().apply { isLast = false }
                        chatMsg.isLast = true
                    } else {
                        // Same day but a different minute or sender: the chat starts its own group
                        // without a date.
                        chatMsg.isFirst = true
                        chatMsg.isLast = true
                    }
                }
                val newChats = chats.toMutableList()
                newChats.add(0, chatMsg)
                updatedChats = newChats.toList()
            } else {
                val chatMessages =
                    messages.map { message ->
                        val chatMsg = ChatMapper.toChat(message)
                        if (chatMsg.userId != currentSendbirdId()) {
                            chatMsg.isRead = true
                        }
                        chatMsg
                    }
                // New chats come before the copied existing ones, matching the newest-first order
                // of the single-message path.
                updatedChats = ChatMapper.groupChats(chatMessages + viewModel._uiState.value.chats.map { it.copied() })
            }
            viewModel._uiState.value = currentState.copy(chats = updatedChats)
        }
    }
}

private fun currentSendbirdId(): String {
    var sendbirdId = ""
    try {
        // If reading or decoding throws, the exception is swallowed and the initial value is
        // returned.
        sendbirdId = ValueDecoder.decode(RendaNiaDBAPIHelper.get("sendbird_id", ""))
    } catch (e: Exception) {
    }
    return sendbirdId
}
