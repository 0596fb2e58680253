package app.chat

import com.rendania.rendania.data.dto.ChannelsDto
import com.rendania.rendania.ui.chat.ChannelListViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Takes a page of channels from the chat backend into the list's state: kind 0 (loading the next page)
 * adds it to the channels shown, kind 1 (refresh) replaces them. The page's token is the next key; a
 * page without one was the last ("isLast"). A failed request leaves the state as it was.
 */
class ChannelListCollector(val model: ChannelListViewModel, val kind: Int) : FlowCollector<Result<Any?>> {
    override suspend fun emit(value: Result<Any?>) {
        val page = value.getOrNull() as? ChannelsDto ?: return
        val state = model.uiState.value
        model.uiState.value = state.copy(
            nextKey = page.nextKey ?: "isLast",
            channels = if (kind == 0) state.channels + page.channelList else page.channelList,
        )
    }
}
