/*
 * Draws a piece of text in one of two ways. Kind 0 hands it to ChatComposables.dateHeader, with
 * changed passed through updateChangedFlags with bit 0 set. Any other kind draws it as full-width,
 * centred 16 sp text in a colour resource, and skips when the flags report no change and the
 * composer allows skipping.
 */
package app.chat

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import runtime.ComposerHelpers.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import text.TextKt
import resources.ColorResources
import app.ui.ChatComposables

class TextComposable : (Composer, Int) -> Unit {

    val kind: Int
    val text: String
    val changed: Int

    /**
     * Any kind other than 0 selects the styled Text branch.
     */
    constructor(text: String, changed: Int, kind: Int) {
        this.kind = kind
        this.text = text
        this.changed = changed
    }

    override fun invoke(composer: Composer, flags: Int) {
        when (kind) {
            0 -> {
                val changed = updateChangedFlags(changed or 1)
                ChatComposables.dateHeader(text, composer, changed)
            }
            else -> {
                // Flags with (flags and 0xB) == 2 mean nothing changed; together with
                // composer.skipping, this keeps the previous output.
                if ((flags and 0xB) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val modifier = Modifier.fillMaxWidth()
                val color = ColorResources.getColor(2131100066, composer)
                val size = 16.sp
                // Centered (the alignment's value 3).
                val textAlign = TextAlign.Center
                // changed and 0xe keeps only bits 1 to 3 for the text argument. For example,
                // changed = 0x16 gives 6, which is ORed into 0xc30 to make 0xc36.
                TextKt.Text(
                    text,
                    modifier,
                    color,
                    size,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    textAlign,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    0xc30 or (changed and 0xe),
                    0,
                    130544
                )
            }
        }
    }
}
