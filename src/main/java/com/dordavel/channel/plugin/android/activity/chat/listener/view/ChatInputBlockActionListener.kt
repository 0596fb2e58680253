package com.dordavel.channel.plugin.android.activity.chat.listener.view

import com.dordavel.channel.plugin.android.enumerate.Transition

/** The blocked footer's buttons: a new chat, or starting the waiting chat. */
interface ChatInputBlockActionListener {
    fun startNewChat(requestCode: Int, transition: Transition)

    fun startChatFromWaiting()
}
