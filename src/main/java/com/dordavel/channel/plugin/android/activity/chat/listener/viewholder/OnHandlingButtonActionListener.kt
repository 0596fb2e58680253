package com.dordavel.channel.plugin.android.activity.chat.listener.viewholder

/**
 * A workflow button under a message was clicked.
 */
interface OnHandlingButtonActionListener {
    fun onHandlingButtonClick(buttonId: String, buttonName: String)
}
