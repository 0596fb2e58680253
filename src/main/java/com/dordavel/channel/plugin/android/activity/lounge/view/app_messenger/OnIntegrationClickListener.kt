/*
 * Receives taps on a lounge integration: either a messenger app or a phone contact.
 */
package com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger

import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.model.PhoneContact
import com.dordavel.channel.plugin.android.model.rest.AppMessenger

interface OnIntegrationClickListener {
    fun onAppMessengerClick(appMessenger: AppMessenger)

    fun onPhoneContactClick(phoneContact: PhoneContact)
}
