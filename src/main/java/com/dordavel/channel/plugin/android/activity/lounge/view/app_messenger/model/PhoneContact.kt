/*
 * Shows a phone number as a contact entry with a fixed headset icon, and hands a tap back to the
 * integration listener as a phone contact click.
 */
package com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.model

import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener
import com.dordavel.channel.plugin.android.model.entity.Contact
import io.channel.plugin.android.view.base.ChImageView

data class PhoneContact(val phoneNumber: String) : Contact {
    override val title: String
        get() = phoneNumber

    override fun setIcon(imageView: ChImageView) {
        imageView.setImageResource(R.drawable.ch_icon_headset_gradient)
    }

    override fun doAction(listener: OnIntegrationClickListener?) {
        // A null listener makes the tap do nothing.
        listener?.onPhoneContactClick(this)
    }
}
