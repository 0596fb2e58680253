/*
 * Compose's unspecified colour, packed into a long for Java callers.
 */
package graphics

import androidx.compose.ui.graphics.Color

object ColorValues {
    @JvmField
    val UNSPECIFIED: Long = Color.Unspecified.value.toLong()
}
