/*
 * Resolves colours and drawables against a copy of the view's context whose night mode is forced
 * by ThemeUtils.isShownInDarkTheme, so night-qualified resources follow the plugin's setting.
 * Implementing views read resource ids from their XML attributes through ResourceIdUtils and
 * reload them through themedContext. overrideBackground applies this to android:background.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.model.resource.ColorResourceId
import io.channel.plugin.android.model.resource.DrawableResourceId
import io.channel.plugin.android.model.resource.ResourceId
import io.channel.plugin.android.util.ColorUtils.setAlpha
import io.channel.plugin.android.util.ResourceIdUtils
import io.channel.plugin.android.util.ThemeUtils

/**
 * A view whose colours and drawables follow the plugin's appearance (light or dark) rather than
 * the host app's.
 */
interface ChannelThemedView {
    /**
     * An ARGB spec is used as is. A semantic spec is looked up in the themed context, and then its
     * alpha ratio is applied.
     */
    fun getThemedColor(view: View, colorSpec: ColorSpec): Int = when (colorSpec) {
        is ColorSpec.Argb -> colorSpec.colorInt
        is ColorSpec.Semantic ->
            themedContext(view.context).getColor(colorSpec.resId).setAlpha(colorSpec.alphaRatio)
    }

    /**
     * Any resource id other than a colour gives null.
     */
    fun getThemedColor(view: View, attrs: AttributeSet, attrId: Int): ColorSpec? =
        (getThemedResourceIdFrom(view, attrs, attrId) as? ColorResourceId)?.let { ColorSpec.Semantic(it.resId) }

    /**
     * Null when the attribute yields no resource id.
     */
    fun getThemedStateColorList(view: View, attrs: AttributeSet, attrId: Int): ColorStateList? =
        getThemedResourceIdFrom(view, attrs, attrId)?.let {
            themedContext(view.context).getColorStateList(it.resId)
        }

    fun getThemedColorStateList(view: View, resId: Int): ColorStateList? =
        themedContext(view.context).getColorStateList(resId)

    fun getThemedResourceIdFrom(view: View, attrs: AttributeSet, attrId: Int): ResourceId? =
        ResourceIdUtils.getResourceId(view.context, attrs, attrId)

    fun getThemedDrawable(view: View, resId: Int): Drawable? =
        ContextCompat.getDrawable(themedContext(view.context), resId)

    /**
     * A colour reference becomes a themed solid background and a drawable reference a themed
     * drawable. With neither, the inflated background stays.
     */
    fun overrideBackground(view: View, attrs: AttributeSet) {
        when (val background = getThemedResourceIdFrom(view, attrs, android.R.attr.background)) {
            is ColorResourceId -> view.setBackgroundColor(getThemedColor(view, ColorSpec.Semantic(background.resId)))
            is DrawableResourceId -> view.background = getThemedDrawable(view, background.resId)
            null -> Unit
        }
    }

    private fun themedContext(context: Context): Context {
        // Works on a copy so the context's own configuration stays unchanged.
        val configuration = Configuration(context.resources.configuration)
        val night = if (ThemeUtils.isShownInDarkTheme(context)) {
            Configuration.UI_MODE_NIGHT_YES
        } else {
            Configuration.UI_MODE_NIGHT_NO
        }
        // Clears only the night bits and sets the chosen one, keeping the other uiMode bits. For
        // example, a night-yes uiMode with the dark theme off becomes night-no with its type bits
        // kept.
        configuration.uiMode = night or (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv())
        return context.createConfigurationContext(configuration)
    }
}
