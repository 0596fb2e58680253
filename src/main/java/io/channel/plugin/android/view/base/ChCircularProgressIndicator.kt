/*
 * Circular progress indicator styled by default through ch_circularProgressIndicatorStyle. When
 * inflated with attributes, it applies a themed ch_indicatorColor only if one resolves, then
 * applies the themed background override.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.progressindicator.CircularProgressIndicator

import com.dordavel.channel.plugin.android.R

import io.channel.plugin.android.model.color.ColorSpec

internal class ChCircularProgressIndicator : CircularProgressIndicator, ChannelThemedView {
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.ch_circularProgressIndicatorStyle,
    ) : super(context, attrs, defStyleAttr) {
        if (attrs != null) {
            (getThemedColor(this, attrs, R.attr.ch_indicatorColor))
                ?.let { setIndicatorColor(it) }
            overrideBackground(this, attrs)
        }
    }

    /**
     * Resolves the spec to one int and passes it to the superclass as a single-element vararg.
     */
    fun setIndicatorColor(colorSpec: ColorSpec) {
        super.setIndicatorColor(getThemedColor(this, colorSpec))
    }

    override fun setIndicatorColor(vararg indicatorColors: Int) {
        super.setIndicatorColor(*indicatorColors)
    }
}
