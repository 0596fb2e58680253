/*
 * Builds a plain dialog from a vertical column of title, description and a row of buttons; each
 * setter returns the dialog so calls chain, and each added button runs its action and then
 * dismisses the dialog.
 */
package com.dordavel.channel.plugin.android.view.dialog

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.view.base.ChTextView

/**
 * The plugin's alert: a title, a description and buttons, each closing it after its action.
 */
class ChannelDialog(context: Context) : Dialog(context) {
    private val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val title = TextView(context)
    private val description = TextView(context)
    private val buttons = LinearLayout(context)

    /**
     * The order of addView fixes the on-screen order: title above description above the button
     * row.
     */
    init {
        layout.addView(title)
        layout.addView(description)
        layout.addView(buttons)
        setContentView(layout)
    }

    fun setTitle(text: String): ChannelDialog = apply { title.text = text }

    fun setDescription(text: String): ChannelDialog = apply { description.text = text }

    fun addButton(text: String, backColor: ColorSpec, textColor: ColorSpec, action: () -> Unit): ChannelDialog = apply {
        buttons.addView(ChTextView(context).apply {
            this.text = text
            setTextColor(textColor)
            setBackgroundColor(getThemedColor(this, backColor))
            // Padding is in raw pixels, not dp, so it looks smaller on denser screens.
            setPadding(24, 16, 24, 16)
            setOnClickListener {
                action()
                // Dismissal comes after the action, so the action runs while the dialog is still
                // showing.
                dismiss()
            }
        })
    }

    fun allowBackpress(allow: Boolean): ChannelDialog = apply { setCancelable(allow) }

    fun setCanceledOnTouchOut(cancel: Boolean): ChannelDialog = apply { setCanceledOnTouchOutside(cancel) }
}
