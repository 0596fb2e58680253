package app.chat

import app.exception.ErrorDetail
import app.handler.CompletionHandler
import com.rendania.rendania.ui.chat.ChatViewModel

/**
 * The conversation's channel was fetched again from the chat server. Kind 0 (the channel just
 * connected): its messages load as on first opening; kind 1 (after a reconnect, the collection is
 * there): the channel is marked read. A failed fetch leaves the screen as it is.
 */
class ChannelHandler(val viewModel: ChatViewModel, val kind: Int) : CompletionHandler {
    override fun onResult(e: ErrorDetail?) {
        if (e != null) return
        if (kind == 0) viewModel.loadMessages() else viewModel.markAsRead()
    }
}
