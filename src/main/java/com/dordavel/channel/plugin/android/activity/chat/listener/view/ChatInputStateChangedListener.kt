package com.dordavel.channel.plugin.android.activity.chat.listener.view

/** Told the chat input's text after each change. */
interface ChatInputStateChangedListener {
    fun onChatInputStateChanged(text: String?)
}
