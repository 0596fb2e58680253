package com.dordavel.channel.plugin.android.component.bezier

import android.content.Context
import android.util.AttributeSet
import android.view.View
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.view.base.ChImageView

/**
 * A round action button (send, execute): its icon in the content colour on the back colour.
 */
class BezierButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ChImageView(context, attrs) {
    fun setBackColor(colorSpec: ColorSpec) {
        setBackgroundColor(getThemedColor(this, colorSpec))
    }

    fun setContentColor(colorSpec: ColorSpec) {
        setTint(colorSpec)
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener?.let { OnClickListener { view -> b(this, it, view) } })
    }

    companion object {
        /** The button's click, handed to its listener. */
        @JvmStatic
        fun b(button: BezierButton, listener: OnClickListener, view: View) {
            listener.onClick(view)
        }
    }
}
