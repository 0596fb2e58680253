package com.dordavel.channel.plugin.android.activity.chat.listener

/** Told whether the user is typing in the chat's input. */
interface TypingListener {
    fun onTypingStateChange(isTyping: Boolean)
}
