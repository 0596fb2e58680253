/*
 * Loads one channel into a ChatViewModel: a blank url only sets an error code; otherwise the
 * channel flow is collected and the channel is then marked read.
 */
package app.chat

import app.common.ChannelErrorCallback
import app.layout.ChannelCollectAction
import com.rendania.rendania.ui.chat.ChatViewModel
import com.rendania.rendania.utils.FileExportHelper
import com.rendania.rendania.utils.ReadStatusHelper

suspend fun ChatViewModel.loadChannel(channelUrl: String) {
    // A blank channel url is reported through the error code.
    if (channelUrl.isBlank()) {
        _uiState.value = _uiState.value.copy(errorCode = 999999)
        return
    }

    // collect suspends until the flow completes, so markAsRead below runs only after that; its url
    // comes from savedStateHandle, not from the argument.
    channelRepository.asFlow(channelUrl).collect(ChannelCollectAction(this))

    ReadStatusHelper.markAsRead(
        FileExportHelper.getChannelUrl(savedStateHandle),
        ChannelReadyCallback(this),
        ChannelErrorCallback(channelUrl, this),
    )
}
