package com.dordavel.channel.plugin.android.activity.chat.listener.viewholder

/**
 * The translation card's links: confirm true changes the chat's language, false picks another one.
 */
interface OnMessageLanguageChangeActionListener {
    fun onLanguageChangeClick(confirm: Boolean)
}
