package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import io.channel.plugin.android.extension.translate
import io.channel.plugin.android.model.color.ColorSpec

/**
 * A text view that shows a "ch.*" translation key in the plugin's language.
 */
internal open class ChTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr), ChannelThemedView {
    fun setTextKey(textKey: String?) {
        text = textKey?.translate(context)
    }

    fun setTextColor(textColor: ColorSpec) {
        super.setTextColor(getThemedColor(this, textColor))
    }
}
