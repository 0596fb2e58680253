/*
 * Renders one channel row of a lazy list. The item lambda works out Compose change bits and skips
 * the row when nothing changed. Otherwise it passes channels[index] and the click callback to
 * d_2.a, then calls d_2.e with a color resource.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyItemScope
import com.rendania.rendania.model.Channel
import kotlin.jvm.internal.Lambda
import resources.ColorResources

class ChannelItemContent(
    @JvmField val channels: List<*>,
    @JvmField val onChannelClick: (Any?) -> Any?,
    @JvmField val parentChanged: Int
) : Lambda<Any?>(4), (Any?, Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val itemScope = p1 as LazyItemScope
        val index = (p2 as Number).toInt()
        val composer = p3 as androidx.compose.runtime.Composer
        val changed = (p4 as Number).toInt()
        // Fill in the change bits for the item scope and the index when the caller left them open
        var dirty = if ((changed and 0xe) == 0) {
            (if (composer.changed(itemScope)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Mask 0x2db keeps the change bits; 146 means scope unchanged, index unchanged and bit 128
        // set by the caller. With changed 0 and neither input changed, dirty is 18, the test
        // fails, and the row recomposes.
        if ((dirty and 0x2db) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // An index at or past the list size throws here, and an element that is not a Channel
            // fails the cast.
            val channel = channels[index] as Channel
            // Shifts parentChanged into the slot for the row call and sets bit 8. For
            // parentChanged 8192: 8192 shr 9 = 16, 16 and 0x70 = 16, and 16 or 8 = 24.
            val itemChanged = (parentChanged shr 9) and 0x70 or 8
            io.channel.com.bumptech.glide.d_2.a(channel, onChannelClick, composer, itemChanged)
            io.channel.com.bumptech.glide.d_2.e(null, ColorResources.getColor(2131099709, composer), 0.0f, 0.0f, composer, 0, 13)
        }
        return Unit
    }
}
