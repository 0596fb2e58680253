/*
 * Draws one of two clickable avatar-sized elements, chosen by the constructor used. Kind 0 draws a
 * 40 dp floating action button that runs content when clicked and shows
 * ChatContentLambda.channelImageContent inside. Kind 1 draws a circle-clipped image whose painter
 * comes from changed, and it runs a remembered RunAction built around content when clicked. Both
 * branches skip drawing when the incoming flags report no change and the composer allows skipping.
 */
package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.action.RunAction
import app.material.ActionButtons
import resources.ColorResources
import runtime.ComposerHelpers

class AvatarComposable : (Composer, Int) -> Unit {

    /**
     * Picks the branch in invoke: 0 from the two-argument constructor, 1 from the three-argument
     * one.
     */
    val kind: Int
    val content: () -> Unit
    /**
     * Kind 0 shifts this into the button's flags, while kind 1 hands it to painterResource.
     */
    val changed: Int

    constructor(content: () -> Unit, changed: Int) {
        this.kind = 0
        this.content = content
        this.changed = changed
    }

    constructor(content: () -> Unit, variant: Int, changed: Int) {
        this.kind = 1
        this.content = content
        this.changed = changed
    }

    override fun invoke(composer: Composer, flags: Int) {
        when (kind) {
            0 -> {
                if ((flags and 0xB) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // A 40 dp corner radius on a 40 dp box is clamped to half the side, so the rounded
                // shape draws as a circle.
                val modifier = Modifier.size(40.dp)
                val containerColor = ColorResources.getColor(2131100801, composer)
                val shape = RoundedCornerShape(40.dp)
                // The last flags combine the fixed 0xc00030 with bits 4 to 6 of changed, moved
                // down by three. For example, changed = 0x30 gives (0x30 shr 3) and 0xe = 6, so
                // 0xc00036.
                ActionButtons.floating(
                    content,
                    modifier,
                    null,
                    null,
                    containerColor,
                    0L,
                    shape,
                    ChatContentLambda.channelImageContent,
                    composer,
                    0xc00030 or ((changed shr 3) and 0xe),
                    44
                )
            }
            else -> {
                if ((flags and 0xB) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val base = Modifier.clip(CircleShape)
                // Remembers the click action, keyed on the content callback.
                composer.startReplaceableGroup(1157296644)
                val contentVal = content
                val contentChanged = composer.changed(contentVal)
                var value = composer.rememberedValue()
                // A new RunAction is built only when content differs from the previous composition
                // or nothing is stored yet. Otherwise clickable receives the same lambda instance
                // on every recomposition.
                if (contentChanged || value == Composer.Empty) {
                    value = RunAction(contentVal, 18)
                    composer.updateRememberedValue(value)
                }
                composer.endReplaceableGroup()
                // The cast holds because RunAction is the only value ever stored in this group.
                val modifier = base.clickable(onClick = value as () -> Unit)
                ComposerHelpers.image(ComposerHelpers.painterResource(changed, composer), null, modifier, null, null, 0.0f, null, composer, 56, 120)
            }
        }
    }
}
