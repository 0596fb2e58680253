package app.dispatch2

import app.style.BrushStyle
import app.style.ForegroundStyle
import graphics.ColorValues

/**
 * The foreground style's default members (Compose's TextForegroundStyle keeps them internal): a style with
 * neither colour nor brush is unspecified.
 */
object TextFormatter {
    fun takeOrElse(style: ForegroundStyle, block: () -> ForegroundStyle): ForegroundStyle =
        if (style.colorValue() != ColorValues.UNSPECIFIED || style.brush() != null) style else block()

    fun merge(style: ForegroundStyle, other: ForegroundStyle): ForegroundStyle = when {
        other is BrushStyle && style is BrushStyle ->
            BrushStyle(other.value, if (other.alpha.isNaN()) style.alpha else other.alpha)
        other is BrushStyle -> other
        style is BrushStyle -> style
        else -> other.takeOrElse { style }
    }
}
