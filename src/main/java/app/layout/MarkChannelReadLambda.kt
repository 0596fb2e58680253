package app.layout

import app.channel.GroupChannel
import com.rendania.rendania.model.Channel
import com.rendania.rendania.ui.chat.ChannelListViewModel

/**
 * Once the channel the user came back from is marked read: it goes back into the list with no unread
 * messages and the channel's last message, first, as the channel talked in last, in place of the list it
 * was taken from.
 */
class MarkChannelReadLambda(
    val channel: Channel,
    val viewModel: ChannelListViewModel,
    val channels: MutableList<Channel>,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // A copy, so the list sees a changed row and redraws it; the last message is the marked channel's.
        channels.add(0, channel.copy(unreadCount = 0, lastMessage = (p1 as GroupChannel).lastMessage?.message ?: ""))
        viewModel.uiState.value = viewModel.uiState.value.copy(channels = channels)
        return Unit
    }
}
