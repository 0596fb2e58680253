package io.channel.com.bumptech.glide

import android.widget.ImageView
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import coil.load
import runtime.ComposeRuntime

/**
 * Why the reconnecting state stops retrying at once instead of scheduling another attempt. The code's
 * short name also holds the chat cards' padding modifiers and their image from a url.
 */
abstract class c_2 {
    companion object {
        /**
         * An image loaded from the model's url into the modifier's box, scaled by contentScale (Crop
         * crops to fill, any other fits inside), with the content description; the other parameters
         * are left to their defaults by every caller.
         */
        @JvmStatic
        fun a(
            model: Any?, contentDescription: String?, modifier: Modifier?, transform: Any?, onState: Any?, alignment: Any?,
            contentScale: ContentScale, alpha: Float, colorFilter: Any?, filterQuality: Int, composer: Composer,
            changed: Int, default: Int
        ) = ComposeRuntime.compose(composer) {
            AndroidView({ ImageView(it) }, modifier ?: Modifier) {
                it.scaleType = if (contentScale == ContentScale.Crop) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
                it.contentDescription = contentDescription
                it.load(model)
            }
        }

        /** The same padding on all sides, in dp. */
        @JvmStatic
        fun x(modifier: Modifier, all: Float): Modifier = modifier.padding(Dp(all))

        /** Padding at the start, top, end and bottom, in dp. */
        @JvmStatic
        fun y(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
            modifier.padding(Dp(start), Dp(top), Dp(end), Dp(bottom))

        /** Padding at the start, top, end and bottom, in dp; a side whose bit (1 start, 2 top, 4 end, 8 bottom) is in default gets none. */
        @JvmStatic
        fun z(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, default: Int): Modifier {
            fun side(value: Float, bit: Int) = Dp(if (default and bit == 0) value else 0f)
            return modifier.padding(side(start, 1), side(top, 2), side(end, 4), side(bottom, 8))
        }
    }
}
