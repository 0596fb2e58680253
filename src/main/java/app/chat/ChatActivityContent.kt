/*
 * Builds the chat screen's composable content in two layers, selected by kind. The outer layer
 * (any kind but 0) registers a back handler with a kind 0 callback. It then wraps an inner
 * ChatActivityContent of kind 0 in MyApplicationTheme. The inner layer passes the activity's view
 * model and callbacks of kinds 1 and 2 to e_2.a. Both layers skip their work when the change bits
 * mark the input unchanged and the composer is skipping.
 */
package app.chat

import androidx.compose.runtime.Composable
import app.theme.MyApplicationTheme
import com.rendania.rendania.ui.chat.ChatActivity
import com.rendania.rendania.ui.chat.ChatViewModel
import kotlin.jvm.internal.Lambda
import runtime.ComposeRuntime
import runtime.ComposerHelpers

class ChatActivityContent(
    @JvmField val activity: ChatActivity,
    @JvmField val kind: Int
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val activity = this.activity
        when (kind) {
            0 -> {
                val composer = p1 as androidx.compose.runtime.Composer
                // Masked bits equal to 2 mark the parameters as unchanged; only then, with a
                // skipping composer, is the group skipped.
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    io.channel.com.bumptech.glide.e_2.a(
                        activity.viewModel, ChatActivityCallback(activity, 1),
                        ChatActivityCallback(activity, 2), composer, 8
                    )
                }
                return Unit
            }
            else -> {
                val composer = p1 as androidx.compose.runtime.Composer
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ComposerHelpers.backHandler(false, ChatActivityCallback(activity, 0), composer, 0, 1)
                    // The inner layer is built fresh here and goes into the theme as its content.
                    val content = com.bumptech.glide.b_2.o(composer, -1883409583, ChatActivityContent(activity, 0))
                    @Suppress("UNCHECKED_CAST")
                    ComposeRuntime.compose(composer) { MyApplicationTheme(content as @Composable () -> Unit) }
                }
                return Unit
            }
        }
    }
}
