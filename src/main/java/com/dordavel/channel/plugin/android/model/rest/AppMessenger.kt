/*
 * A messenger app through which the channel can be reached, shown as a Contact: its icon is loaded
 * from iconUrl with Glide, and a tap hands the app to the click listener, which decides what to
 * open.
 */
package com.dordavel.channel.plugin.android.model.rest

import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener
import com.dordavel.channel.plugin.android.manager.GlideManager
import com.dordavel.channel.plugin.android.model.entity.Contact
import com.dordavel.channel.plugin.android.open.option.Language
import io.channel.plugin.android.view.base.ChImageView

data class AppMessenger(
    val name: String,
    val iconUrl: String?,
    val uri: String?,
    override val title: String? = null,
) : Contact {
    /**
     * Returns a copy titled with the app's name.
     */
    fun setTitle(language: Language): AppMessenger = copy(title = name)

    override fun setIcon(imageView: ChImageView) {
        GlideManager.with(imageView.context).load(iconUrl).placeholder(R.drawable.ch_icon_communication_gradient).into(imageView)
    }

    override fun doAction(listener: OnIntegrationClickListener?) {
        listener?.onAppMessengerClick(this)
    }
}
