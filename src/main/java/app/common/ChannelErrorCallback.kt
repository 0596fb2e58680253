package app.common

import app.exception.ErrorDetail
import com.rendania.rendania.ui.chat.ChatViewModel

/** The conversation's channel could not be had from the chat server: the screen's state takes the error's code. */
class ChannelErrorCallback(val channelUrl: String, val viewModel: ChatViewModel) : (Any?) -> Any? {
    override fun invoke(error: Any?): Any? {
        viewModel._uiState.value = viewModel._uiState.value.copy(errorCode = (error as? ErrorDetail)?.code ?: 999999)
        return Unit
    }
}
