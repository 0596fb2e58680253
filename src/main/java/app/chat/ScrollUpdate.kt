package app.chat

import com.rendania.rendania.ui.chat.ChatViewModel
import kotlinx.coroutines.CoroutineScope

/** The soft keyboard's height changed: the conversation's state keeps it, so the list can stay above it. */
class ScrollUpdate(val viewModel: ChatViewModel, val keyboardHeight: Float, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._uiState.value = viewModel._uiState.value.copy(keyboardHeight = keyboardHeight)
    }
}
