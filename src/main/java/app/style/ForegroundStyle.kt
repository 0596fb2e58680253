/*
 * A foreground's alpha, color value, optional brush, fallback via takeOrElse and merging.
 */
package app.style

import androidx.compose.ui.graphics.Brush

interface ForegroundStyle {
    fun alphaValue(): Float

    fun colorValue(): Long

    fun brush(): Brush?

    fun takeOrElse(block: () -> ForegroundStyle): ForegroundStyle

    fun merge(other: ForegroundStyle): ForegroundStyle
}
