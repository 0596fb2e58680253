/*
 * Two function objects drive a ChannelListViewModel: one requests the next page of channels, and
 * the other handles a returned activity result by taking the returned channel out of the shown
 * list and marking it read.
 */
package app.chat

import androidx.activity.result.ActivityResult
import app.layout.MarkChannelReadLambda
import com.rendania.rendania.ui.chat.ChannelListViewModel
import com.rendania.rendania.utils.MessageTypes
import com.rendania.rendania.utils.ReadStatusHelper
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ChannelPageRequestHandler(private val viewModel: ChannelListViewModel) : (String) -> Unit {
    override fun invoke(channelUrl: String) {
        // A url equal to "isLast" starts no load.
        if (channelUrl != "isLast") {
            // getChannels suspends, so it runs in viewModelScope and invoke returns at once.
            viewModel.viewModelScope.launch {
                viewModel.getChannels(channelUrl)
            }
        }
    }
}

class ChannelResultHandler(private val viewModel: ChannelListViewModel) : (ActivityResult) -> Unit {
    override fun invoke(activityResult: ActivityResult) {
        // A result without a "channel_url" extra does nothing.
        val channelUrl = activityResult.data?.getStringExtra("channel_url")
        if (channelUrl != null) {
            // The result is ignored when the returned url is not in the shown list.
            val (idx, _) = viewModel.uiState.value.channels
                .withIndex()
                .firstOrNull { (_, channel) -> channel.channelUrl == channelUrl } ?: return

            // remove selected channel from shown list
            val updatedChannels = viewModel.uiState.value.channels.toMutableList()
            // Example: channels [a, b, c] and a returned url of b give idx 1, removed b and
            // updatedChannels [a, c]; the state itself is not changed here but left to
            // MarkChannelReadLambda, which gets both.
            val removed = updatedChannels.removeAt(idx)

            ReadStatusHelper.markAsRead(
                channelUrl,
                MarkChannelReadLambda(removed, viewModel, updatedChannels),
                MessageTypes.noOp,
            )
        }
    }
}
