/*
 * Collects the channel repository flow for the current phoneNo and channelKey into
 * ChannelListCollector mode 0; uiState must hold a ChannelListUiState, or the cast throws.
 */
package app.chat

import chat.GetChannelsParams
import com.rendania.rendania.ui.chat.ChannelListViewModel

suspend fun loadChannelList(model: ChannelListViewModel, channelKey: String) {
    val channels = model.channelRepository.asFlow(
        GetChannelsParams((model.uiState.value as ChannelListUiState).phoneNo, channelKey)
    )
    channels.collect(ChannelListCollector(model, 0))
}
