/*
 * Public frame layout that overrides its background from themed attributes at inflation. It also
 * accepts ColorSpec backgrounds, resolved through getThemedColor, alongside the final int setter.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import io.channel.plugin.android.model.color.ColorSpec

open class ChFrameLayout : FrameLayout, ChannelThemedView {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Created without attributes, the background is left as FrameLayout set it.
        if (attrs != null) {
            overrideBackground(this, attrs)
        }
    }

    fun setBackgroundColor(colorSpec: ColorSpec) {
        super.setBackgroundColor(getThemedColor(this, colorSpec))
    }

    final override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
    }
}
