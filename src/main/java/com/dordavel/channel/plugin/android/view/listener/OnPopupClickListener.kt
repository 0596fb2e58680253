package com.dordavel.channel.plugin.android.view.listener

import io.channel.plugin.android.model.api.Marketing

/**
 * What the host of the popups does with a tap on a popup (its chat) and on a link button of the
 * popup's message (the chat, the message's campaign, the message and the button's action).
 */
interface OnPopupClickListener {
    fun onPopupClick(chatId: String)

    fun onActionButtonClick(chatId: String, marketing: Marketing?, messageId: String, action: Any?)
}
