/*
 * Card view whose foreground and card background are read from themed attributes in the init
 * block, which runs after CardView's constructor has applied its own attributes, so these values
 * replace CardView's. ColorSpec setters resolve a spec to an int through getThemedColor and pass
 * it on to the int setters, which are final here.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet

import androidx.cardview.widget.CardView

import com.dordavel.channel.plugin.android.R

import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.model.resource.DrawableResourceId
import io.channel.plugin.android.model.resource.ResourceId

internal open class ChCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CardView(context, attrs, defStyleAttr), ChannelThemedView {
    init {
        overrideColors(attrs)
    }

    private fun overrideColors(attrs: AttributeSet?) {
        // With no attributes nothing is overridden and CardView's own values stay.
        attrs ?: return

        setForeground(getThemedResourceIdFrom(this, attrs, android.R.attr.foreground))

        // A missing ch_cardBackgroundColor still sets the card background to transparent rather
        // than leaving CardView's value.
        setCardBackgroundColor(getThemedColor(this, attrs, R.attr.ch_cardBackgroundColor) ?: ColorSpec.TRANSPARENT)
    }

    private fun setForeground(resourceId: ResourceId?) {
        if (resourceId is DrawableResourceId) {
            super.setForeground(getThemedDrawable(this, resourceId.resId))
        }
    }

    fun setBackgroundColor(colorSpec: ColorSpec) {
        super.setBackgroundColor(getThemedColor(this, colorSpec))
    }

    fun setCardBackgroundColor(colorSpec: ColorSpec) {
        super.setCardBackgroundColor(getThemedColor(this, colorSpec))
    }

    final override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
    }

    final override fun setCardBackgroundColor(color: Int) {
        super.setCardBackgroundColor(color)
    }
}
