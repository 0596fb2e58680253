/*
 * Image view with two tint paths: the ch_imageTint attribute sets an image tint list, while the
 * public ColorSpec setter uses a color filter. Both paths use SRC_IN.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.dordavel.channel.plugin.android.R

import io.channel.plugin.android.model.color.ColorSpec

/**
 * And Custom View extended AppCompatImageView that implements [ChannelThemedView]
 * ChImageView will use to enable color "Tint"
 */
open class ChImageView : AppCompatImageView, ChannelThemedView {
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : super(context, attrs, defStyleAttr) {
        if (attrs != null) {
            getThemedStateColorList(this, attrs, R.attr.ch_imageTint)?.let { setTint(it) }
            overrideBackground(this, attrs)
        }
    }

    /**
     * A null spec clears only the color filter; a tint list applied from ch_imageTint stays in
     * place.
     */
    fun setTint(colorSpec: ColorSpec?) {
        if (colorSpec == null) {
            super.setColorFilter(null)
        } else {
            super.setColorFilter(getThemedColor(this, colorSpec), PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Private and used by the constructor. Setting a list also forces SRC_IN mode, while null
     * removes the list and leaves the mode as it was.
     */
    private fun setTint(colorStateList: ColorStateList?) {
        if (colorStateList == null) {
            super.setImageTintList(null)
        } else {
            super.setImageTintList(colorStateList)
            super.setImageTintMode(PorterDuff.Mode.SRC_IN)
        }
    }

    final override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
    }
}
