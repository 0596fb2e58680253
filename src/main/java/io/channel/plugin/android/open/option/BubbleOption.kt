package io.channel.plugin.android.open.option

import com.dordavel.channel.plugin.android.util.Utils

data class BubbleOption(
    val position: String = "top",
    val yMargin: Float = 0f,
) {
    /** The margin from the screen's edge, given in dp. */
    val pixelsYMargin: Float
        get() = Utils.dpToPx(yMargin)
}
