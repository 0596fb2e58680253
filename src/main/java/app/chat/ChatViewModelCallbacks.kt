/*
 * Acts as one (Any?) -> Unit callback for ChatViewModel, where kind selects the action and the
 * cast applied to p. Kind 0 sends p as a user message on the current connection and kind 1 starts
 * a file upload. Kind 2 launches a scroll update. Kinds 3 and 4 store a channel and fetch it with
 * different ChannelHandler kinds. Any other kind maps a message list into the UI state. A p of the
 * wrong type for the kind throws ClassCastException.
 */
package app.chat

import androidx.lifecycle.viewModelScope
import app.channel.ChatChannel
import app.channel.SendCallback
import app.message.ChannelMessage
import com.sendbird.android.params.UserMessageCreateParams
import com.rendania.rendania.model.Chat
import com.rendania.rendania.ui.chat.ChatViewModel
import com.rendania.rendania.utils.ChatMapper
import com.rendania.rendania.utils.MessageTypes
import com.rendania.rendania.utils.ReadStatusHelper
import com.rendania.rendania.utils.SendCallbackAdapter
import kotlinx.coroutines.launch

class ChatViewModelCallbacks(val viewModel: ChatViewModel, val kind: Int) : (Any?) -> Unit {

    override fun invoke(p: Any?) {
        when (kind) {
            0 -> {
                val text = p as String
                // Without a stored connection, the text is dropped without sending.
                val channel = viewModel.connection ?: return
                val onFailed = MessageTypes.noOpHandler7
                val onSent = MessageTypes.noOpHandler6
                val params = UserMessageCreateParams(text)
                if (!"".isBlank()) {
                    params.customType = ""
                }

                val adapter = SendCallbackAdapter(onFailed, onSent)
                // checkSendable runs before anything is sent, and the params are copied before
                // they are handed to the sender.
                channel.checkSendable()
                val copied = params.copy()
                val callback = SendCallback(adapter, 0)
                val sender = channel.messageSender
                sender.sendUserMessage(channel, copied, null, callback)
            }
            1 -> {
                val uris = p as List<*>
                // An empty list starts no upload and leaves isUploading unchanged. Otherwise
                // isUploading is set before ContractFilesUpload is launched.
                if (uris.isNotEmpty()) {
                    viewModel._uiState.value = viewModel._uiState.value.copy(isUploading = true)
                    viewModel.viewModelScope.launch(block = ContractFilesUpload(viewModel, uris, null))
                }
            }
            2 -> {
                // Any Number is accepted; for example, Int 3 becomes 3.0f.
                val value = (p as Number).toFloat()
                viewModel.viewModelScope.launch(block = ScrollUpdate(viewModel, value, null))
            }
            3 -> {
                val channel = p as ChatChannel
                // connection is assigned before fetchChannel, so kind 0 can send on this channel
                // even before the fetch answers.
                viewModel.connection = channel
                channel.fetchChannel(ChannelHandler(viewModel, 0))
            }
            4 -> {
                val channel = p as ChatChannel
                viewModel.connection = channel
                channel.fetchChannel(ChannelHandler(viewModel, 1))
            }
            else -> {
                // The cast is unchecked, so a wrong element type surfaces only when an element is
                // read.
                val messages = p as List<ChannelMessage>
                val state = viewModel._uiState.value
                val mapped = ArrayList<Chat>(messages.size)
                val iter = messages.iterator()
                while (iter.hasNext()) {
                    val msg = iter.next()
                    val createdAt = msg.createdAt.toInt()
                    // One MarkReadAction coroutine is launched per message, so n messages start n
                    // coroutines.
                    viewModel.viewModelScope.launch(block = MarkReadAction(viewModel, createdAt, null))
                    val chat = ChatMapper.toChat(msg)
                    // connection!! throws NullPointerException when kind 3 or 4 has not stored a
                    // channel yet.
                    chat.isRead = ReadStatusHelper.isNotifiable(viewModel.connection!!, msg)
                    mapped.add(chat)
                }
                // The copy keeps the other fields of state, read before the loop, and replaces
                // only chats with the grouped list.
                viewModel._uiState.value = state.copy(chats = ChatMapper.groupChats(mapped))
            }
        }
    }
}
