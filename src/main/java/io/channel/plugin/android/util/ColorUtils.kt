/*
 * Replaces a color's alpha with the ratio scaled to 0–255 and truncated, so 0.5 gives 127. A ratio
 * outside 0.0..1.0 throws IllegalArgumentException.
 */
package io.channel.plugin.android.util

import androidx.core.graphics.ColorUtils as CoreColorUtils
import androidx.annotation.ColorInt

object ColorUtils {
    @ColorInt
    @JvmStatic
    fun @receiver:ColorInt Int.setAlpha(alphaRatio: Double): Int {
        require(alphaRatio in 0.0..1.0) { "alphaRatio must be between 0.0 and 1.0 [input : $alphaRatio]" }
        val alpha = (255 * alphaRatio).toInt()

        return CoreColorUtils.setAlphaComponent(this, alpha)
    }
}
