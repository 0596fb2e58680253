/*
 * A LinearLayout whose XML background is resolved again in the plugin's light or dark theme.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

open class ChLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), ChannelThemedView {
    init {
        // Views built in code have no attributes to read.
        if (attrs != null) {
            overrideBackground(this, attrs)
        }
    }
}
