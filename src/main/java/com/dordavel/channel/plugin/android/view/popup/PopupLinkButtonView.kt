/*
 * A centred text button whose colours come from one property: setting popupButtonColor applies its
 * text colour and its popup background together.
 */
package com.dordavel.channel.plugin.android.view.popup

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import com.dordavel.channel.plugin.android.enumerate.LinkButtonColor
import com.dordavel.channel.plugin.android.util.Utils
import io.channel.plugin.android.view.base.ChTextView

/**
 * A message's link button in a popup: its title in the button colour's text colour over its
 * background.
 */
internal class PopupLinkButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ChTextView(context, attrs, defStyleAttr) {
    var popupButtonColor: LinkButtonColor = LinkButtonColor.Unknown
        set(value) {
            field = value
            setTextColor(value.textColorSpec)
            setBackgroundResource(value.popupBackgroundRes)
        }

    init {
        gravity = Gravity.CENTER
        // 10 dp becomes screen pixels, e.g. 20 at density 2, on all four sides.
        val padding = Utils.dpToPx(context, 10f).toInt()
        setPadding(padding, padding, padding, padding)
        // Reassigning the default runs the setter, which the property's initial value alone does
        // not.
        popupButtonColor = LinkButtonColor.Unknown
    }
}
