package app.chat

import app.channel.GroupChannel
import com.rendania.rendania.ui.chat.ChatViewModel

/** The chat server's channel of the conversation is there (and marked read): the screen connects to it and loads its messages. */
class ChannelReadyCallback(val viewModel: ChatViewModel) : (Any?) -> Any? {
    override fun invoke(channel: Any?): Any? {
        viewModel.connection = channel as GroupChannel
        viewModel.loadMessages()
        return Unit
    }
}
