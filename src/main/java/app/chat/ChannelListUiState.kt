/*
 * Immutable channel list state; phoneNo feeds GetChannelsParams when channels are loaded.
 */
package app.chat

import com.rendania.rendania.model.Channel

data class ChannelListUiState(
    @JvmField val nextKey: String,
    @JvmField val phoneNo: String,
    @JvmField val channels: List<Channel>
)
