package io.channel.com.bumptech.glide

import androidx.compose.runtime.Composer
import com.rendania.rendania.ui.chat.ChatScreen
import com.rendania.rendania.ui.chat.ChatViewModel
import runtime.ComposeRuntime

/** The conversation screen as its activity's content calls it (composer explicit). */
object e_2 {
    /** The view model's conversation (ChatScreen) with its back and close actions. */
    @JvmStatic
    fun a(viewModel: ChatViewModel, onBack: () -> Any?, onClose: () -> Any?, composer: Composer, changed: Int) =
        ComposeRuntime.compose(composer) {
            ChatScreen(viewModel.uiState.value.channel, onClose = { onClose() }, onBack = { onBack() })
        }
}
