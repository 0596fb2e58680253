package app.layout

import com.rendania.rendania.model.Channel
import com.rendania.rendania.ui.chat.ChatViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collectors of the conversation screen, by kind: 0 takes the chat backend's channel (its partner and
 * estimate) into the screen's state, a failed request leaving it as it was; 3 calls target (the
 * screen's close) once the watched flag turns true.
 */
class ChannelCollectAction(val kind: Int, val target: Any?) : FlowCollector<Any?> {
    constructor(viewModel: ChatViewModel) : this(0, viewModel)

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val channel = (value as Result<*>).getOrNull() as? Channel ?: return
                val viewModel = target as ChatViewModel
                viewModel._uiState.value = viewModel._uiState.value.copy(channel = channel)
            }
            else -> if (value == true) (target as () -> Unit)()
        }
    }
}
