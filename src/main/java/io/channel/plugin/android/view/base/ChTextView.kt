/*
 * A text view that takes its text as plain text, a translation key or a TextSpec, and its colour
 * as a ColorSpec resolved in the plugin's theme.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import io.channel.plugin.android.extension.translate
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.model.text.TextSpec

/**
 * A text view that shows a "ch.*" translation key in the plugin's language.
 */
internal open class ChTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr), ChannelThemedView {
    /**
     * Setting it replaces the shown text, and null clears it. A Translate key is resolved against
     * the view's context when the spec is set.
     */
    var textSpec: TextSpec? = null
        set(value) {
            field = value
            text = when (value) {
                is TextSpec.Plain -> value.text
                is TextSpec.Translate -> value.key.translate(context)
                null -> null
            }
        }

    /**
     * Leaves textSpec untouched; a null key clears the text.
     */
    fun setTextKey(textKey: String?) {
        text = textKey?.translate(context)
    }

    fun setTextColor(textColor: ColorSpec) {
        super.setTextColor(getThemedColor(this, textColor))
    }
}
