/*
 * Calls d_2.b again with the captured modifier, title, channels and both callbacks whenever it is
 * invoked with a composer, passing the stored defaults unchanged.
 */
package app.chat

import kotlin.jvm.internal.Lambda

class ChannelListContent2(
    @JvmField val modifier: androidx.compose.ui.Modifier,
    @JvmField val title: String,
    @JvmField val channels: List<*>,
    @JvmField val onChannelClick: (Any?) -> Any?,
    @JvmField val onAction: (Any?) -> Any?,
    @JvmField val changed: Int,
    @JvmField val defaults: Int
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as androidx.compose.runtime.Composer
        // Sets the lowest bit of the stored change flags before they go through
        // updateChangedFlags.
        val updatedChanged = runtime.ComposerHelpers.updateChangedFlags(changed or 1)
        io.channel.com.bumptech.glide.d_2.b(modifier, title, channels, onChannelClick, onAction, composer, updatedChanged, defaults)
        return Unit
    }
}
