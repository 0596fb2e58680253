/*
 * Serves as a composable callback that draws one of three buttons chosen by kind, passing
 * modifier, content and extraFlags through unchanged. It ignores its own int argument and passes
 * updateChangedFlags the captured flags with the lowest bit set; for example, flags 6 becomes 7,
 * so every call uses the flags fixed at construction.
 */
package app.chat.ui

import app.button.ButtonDefaults
import app.compose.ComposeRuntime
import app.compose.Composer
import app.outlined.OutlinedButtons
import app.ui.Modifier
import io.channel.com.bumptech.glide.d_2
import kotlin.jvm.internal.Lambda

class ComposeDelegate(
    val modifier: Modifier,
    val content: Function2<in Composer, in Int, Unit>,
    val flags: Int,
    val extraFlags: Int,
    val kind: Int
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, int: Int) {
        // Kind 0 draws ButtonDefaults.Button and kind 1 draws OutlinedButton; every other value
        // goes to the else branch.
        when (kind) {
            0 -> ButtonDefaults.Button(
                modifier,
                content,
                composer,
                ComposeRuntime.updateChangedFlags(flags or 1),
                extraFlags
            )
            1 -> OutlinedButtons.OutlinedButton(
                modifier,
                content,
                composer,
                ComposeRuntime.updateChangedFlags(flags or 1),
                extraFlags
            )
            else -> d_2.g(
                modifier,
                content,
                composer,
                ComposeRuntime.updateChangedFlags(flags or 1),
                extraFlags
            )
        }
    }
}
