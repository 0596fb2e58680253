/*
 * Date picker built on a context wrapped with the dark or light picker style, so the superclass
 * reads its attributes under that theme.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.widget.DatePicker

internal class ChDatePicker : DatePicker, ChannelThemedView {
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.datePickerStyle,
    ) : super(ContextThemeWrapper(context, context.getDatePickerStyle()), attrs, defStyleAttr)
}
