package com.dordavel.channel.plugin.android.activity.chat.listener.view

/** The text input's actions: attaching files and sending the typed text. */
interface ChatTextInputActionListener {
    fun onAttachmentButtonClick()

    fun onSendClick(text: String?)
}
