/*
 * A horizontal top bar. It holds a title that fills the width the buttons leave, followed by one
 * text button for each addButton call. Both take their text from translation keys. Each button's
 * view is tagged with its Button, and a click goes through k to the single listener set by
 * setButtonClickListener.
 */
package com.dordavel.channel.plugin.android.activity.base.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import io.channel.plugin.android.extension.translate

/**
 * A screen's top bar: its title and its buttons.
 */
class GlobalNavigation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    enum class Button(val labelKey: String) {
        EXIT("ch.button_close"),
    }

    fun interface OnButtonClickListener {
        fun onButtonClick(button: Button)
    }

    /**
     * Width 0 with weight 1 lets the title take all the spare width, so buttons added later line
     * up at the bar's right end.
     */
    private val title = TextView(context).apply { layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f) }
    private var listener: OnButtonClickListener? = null

    init {
        orientation = HORIZONTAL
        addView(title)
    }

    fun setTitleKey(key: String) {
        title.text = key.translate(context)
    }

    fun addButton(button: Button) {
        addView(TextView(context).apply {
            text = button.labelKey.translate(context)
            tag = button
            setOnClickListener { view -> k(this@GlobalNavigation, button, view) }
        })
    }

    fun setButtonClickListener(listener: OnButtonClickListener?) {
        this.listener = listener
    }

    companion object {
        @JvmStatic
        fun k(navigation: GlobalNavigation, button: Button, view: View) {
            // The listener is read at click time, so a listener set after addButton still gets
            // clicks. With none set, the click is dropped.
            navigation.listener?.onButtonClick(button)
        }

        /**
         * A view whose tag isn't a Button does nothing.
         */
        @JvmStatic
        fun f(navigation: GlobalNavigation, view: View) {
            (view.tag as? Button)?.let { k(navigation, it, view) }
        }
    }
}
