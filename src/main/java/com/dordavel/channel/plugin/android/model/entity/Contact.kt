package com.dordavel.channel.plugin.android.model.entity

import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener
import io.channel.plugin.android.view.base.ChImageView

/**
 * Something the home screen offers to reach the channel through: a messenger app or a phone call.
 */
interface Contact {
    val title: String?

    fun setIcon(imageView: ChImageView)

    fun doAction(listener: OnIntegrationClickListener?)
}
