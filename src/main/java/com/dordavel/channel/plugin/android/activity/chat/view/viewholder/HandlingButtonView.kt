package com.dordavel.channel.plugin.android.activity.chat.view.viewholder

import android.content.Context
import androidx.appcompat.widget.AppCompatButton

/**
 * One workflow button of a message, at its index in the row, named by the button.
 */
class HandlingButtonView(
    context: Context,
    name: String,
    val index: Int,
    onClick: () -> Unit,
) : AppCompatButton(context) {
    init {
        text = name
        isAllCaps = false
        setOnClickListener { onClick() }
    }
}
