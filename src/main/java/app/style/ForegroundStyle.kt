package app.style

import androidx.compose.ui.graphics.Brush

interface ForegroundStyle {
    fun alphaValue(): Float

    fun colorValue(): Long

    fun brush(): Brush?

    fun takeOrElse(block: () -> Unit): ForegroundStyle

    fun merge(other: ForegroundStyle): ForegroundStyle
}
