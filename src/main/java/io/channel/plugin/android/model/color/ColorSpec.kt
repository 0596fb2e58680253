package io.channel.plugin.android.model.color

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import io.channel.plugin.android.util.ColorUtils

/**
 * - Semantic : 시멘틱 컬러로 일괄적으로 관리됨
 * - Argb : 컬러값을 직접적으로 넣어줘야 함
 */
sealed class ColorSpec {

    /**
     * REQUIRED
     * [alphaRatio] - 0.0 ~ 1.0
     */
    data class Semantic @JvmOverloads constructor(
        @ColorRes val resId: Int,
        val alphaRatio: Double = 1.0,
    ) : ColorSpec() {

        /**
         * Validated at construction, so every Semantic instance carries a usable alpha ratio.
         */
        init {
            // The range is inclusive at both ends, so 0.0 and 1.0 pass, while 1.5 or -0.1 throw
            // IllegalArgumentException.
            require(alphaRatio in 0.0..1.0) {
                "alphaRatio must be between 0.0 and 1.0 [input : $alphaRatio]"
            }
        }
    }

    /**
     * REQUIRED
     * [colorInt] - ARGB
     */
    data class Argb(
        @ColorInt val colorInt: Int
    ) : ColorSpec() {

        /**
         * Set the alpha of the current color from [alphaRatio]
         *
         * @param alphaRatio alpha ratio to apply
         *
         * @return new color with the given alpha ratio
         */
        fun withAlpha(alphaRatio: Double): Argb {
            // Returns a new instance and leaves this one unchanged, because data class properties
            // are read-only.
            return Argb(colorInt = ColorUtils.run { colorInt.setAlpha(alphaRatio) })
        }
    }

    companion object {
        /**
         * JvmField exposes these as static fields, so Java callers read ColorSpec.BLACK without a
         * Companion accessor.
         */
        @JvmField
        val TRANSPARENT: ColorSpec = Argb(0)

        @JvmField
        val BLACK: ColorSpec = Argb(Color.BLACK)

        @JvmField
        val WHITE: ColorSpec = Argb(Color.WHITE)
    }
}
