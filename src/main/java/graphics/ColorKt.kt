/*
 * Gives Java callers Compose's rectangle shape as a static field.
 */
package graphics

import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

object ColorKt {
    @JvmField
    val rectangle: Shape = RectangleShape
}
