/*
 * Wraps an attachment menu in a composable lambda that is called directly with a Composer, passing
 * its stored padding and three click handlers through as given.
 */
package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import chat.ui.ChatComposables

class ActionButtonsContent(
    private val padding: Float,
    private val onFirstClick: () -> Unit,
    private val onSecondClick: () -> Unit,
    private val onThirdClick: () -> Unit,
    private val changedFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The lambda captures the constructor values, and the incoming changed argument is ignored
        // in favour of changedFlags.
        val content: @Composable () -> Unit = {
            ChatComposables.AttachmentMenu(
                padding,
                onFirstClick,
                onSecondClick,
                onThirdClick
            )
        }
        // Bit 0 of the flags forces the content to run instead of being skipped.
        @Suppress("UNCHECKED_CAST")
        (content as Function2<Composer, Int, Unit>).invoke(composer, changedFlags or 1)
    }
}
