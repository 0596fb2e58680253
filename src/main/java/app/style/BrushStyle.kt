/*
 * Describes a text foreground painted with a shader brush at a given alpha. It has no solid color,
 * so colorValue reports unspecified, and fallback and merging are delegated to TextFormatter.
 */
package app.style

import app.dispatch2.TextFormatter
import androidx.compose.ui.graphics.Brush
import graphics.ColorValues
import androidx.compose.ui.graphics.ShaderBrush

class BrushStyle(
    val value: ShaderBrush,

    val alpha: Float,
) : ForegroundStyle {
    override fun alphaValue(): Float = alpha

    override fun colorValue(): Long = ColorValues.UNSPECIFIED

    override fun brush(): Brush = value

    override fun takeOrElse(block: () -> ForegroundStyle): ForegroundStyle = TextFormatter.takeOrElse(this, block)

    override fun merge(other: ForegroundStyle): ForegroundStyle = TextFormatter.merge(this, other)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushStyle) return false
        if (value != other.value) return false
        // Float.compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which agrees
        // with the Float.hashCode used below.
        if (alpha.compareTo(other.alpha) != 0) return false
        return true
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }

    override fun toString(): String =
        "BrushStyle(" +
                "value=$value, " +
                "alpha=$alpha)"
}
