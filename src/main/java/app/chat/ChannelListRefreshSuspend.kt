/*
 * Runs the same query as loadChannelList, but hands results to ChannelListCollector mode 1;
 * phoneNo is read once, when the flow is built.
 */
package app.chat

import chat.GetChannelsParams
import com.rendania.rendania.ui.chat.ChannelListViewModel

suspend fun refreshChannelList(model: ChannelListViewModel, channelKey: String) {
    val channels = model.channelRepository.asFlow(
        GetChannelsParams((model.uiState.value as ChannelListUiState).phoneNo, channelKey)
    )
    channels.collect(ChannelListCollector(model, 1))
}
