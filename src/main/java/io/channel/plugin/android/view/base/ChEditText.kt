/*
 * Edit text that, when inflated with attributes, replaces its background, hint color, text color
 * and compound-drawable tint with themed values after AppCompatEditText's constructor has run.
 * Each value is applied only if its attribute resolves to a non-null value. ColorSpec setters
 * resolve specs through getThemedColor.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import com.dordavel.channel.plugin.android.R

import io.channel.plugin.android.model.color.ColorSpec

internal open class ChEditText : AppCompatEditText, ChannelThemedView {
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        // resource id of the default style attribute
        defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle,
    ) : super(context, attrs, defStyleAttr) {
        if (attrs != null) {
            overrideBackground(this, attrs)
            // Hint and text colors are applied as state lists, which keeps their per-state colors.
            getThemedStateColorList(this, attrs, android.R.attr.textColorHint)?.let {
                setHintTextColor(it)
            }
            getThemedStateColorList(this, attrs, android.R.attr.textColor)?.let {
                setTextColor(it)
            }

            (getThemedColor(this, attrs, R.attr.ch_drawableTint))
                ?.let { setDrawableTint(it) }
        }
    }

    fun setHintTextColor(hintTextColor: ColorSpec) {
        super.setHintTextColor(getThemedColor(this, hintTextColor))
    }

    fun setTextColor(textColor: ColorSpec) {
        super.setTextColor(getThemedColor(this, textColor))
    }

    /**
     * Tints only the compound drawables present at call time, using SRC_IN. Null slots are
     * skipped, and drawables set later stay untinted.
     */
    fun setDrawableTint(drawableTintColor: ColorSpec) {
        compoundDrawablesRelative.forEach {
            it?.colorFilter = PorterDuffColorFilter(getThemedColor(this, drawableTintColor), PorterDuff.Mode.SRC_IN)
        }
    }

    final override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
    }

    final override fun setTextColor(color: Int) {
        super.setTextColor(color)
    }
}
