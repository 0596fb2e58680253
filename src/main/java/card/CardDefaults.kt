/*
 * Calls Material's Card from callers that pass colours as packed longs, their composer explicitly
 * and a mask of left-out arguments; each set mask bit makes the Material default stand in.
 */
package card

import androidx.compose.foundation.BorderStroke
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import runtime.ComposeRuntime

/** Material's Card as the compiled chat screens call it (colours packed, composer explicit, default mask by parameter). */
object CardDefaults {
    @JvmStatic
    fun Card(
        modifier: Modifier?, shape: Shape?, backgroundColor: Long, contentColor: Long, border: BorderStroke?,
        elevation: Float, content: (Composer, Int) -> Any?, composer: Composer, changed: Int, default: Int
    ) = ComposeRuntime.compose(composer) {
        // A clear bit means the caller passed that argument: with default 0b100100 (bits 2 and 5
        // set), the background is the theme surface and the elevation 1.dp, but the given content
        // colour is kept.
        fun given(bit: Int) = default and (1 shl bit) == 0
        // The background is resolved first because a left-out content colour (bit 3) is derived
        // from it via contentColorFor.
        val background = if (given(2)) Color(backgroundColor.toULong()) else MaterialTheme.colors.surface
        @Suppress("UNCHECKED_CAST")
        Card(
            modifier ?: Modifier, shape ?: MaterialTheme.shapes.medium, background,
            if (given(3)) Color(contentColor.toULong()) else contentColorFor(background), border,
            if (given(5)) Dp(elevation) else 1.dp, content as @Composable () -> Unit
        )
    }
}
