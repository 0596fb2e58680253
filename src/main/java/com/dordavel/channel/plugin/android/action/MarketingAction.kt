package com.dordavel.channel.plugin.android.action

import com.dordavel.channel.plugin.android.global.Api
import io.channel.plugin.android.model.api.Marketing

/**
 * Reports what the user does with a campaign's message; a message of no campaign reports nothing.
 */
object MarketingAction {
    @JvmStatic
    fun sendViewEvent(marketing: Marketing?, chatId: String?) {
        marketing ?: return
        Api.sendMarketingEvent(marketing.type, marketing.id, "view", chatId, null).call()
    }

    @JvmStatic
    fun sendClickEvent(marketing: Marketing?, url: String?, chatId: String?) {
        marketing ?: return
        Api.sendMarketingEvent(marketing.type, marketing.id, "click", chatId, url).call()
    }
}
