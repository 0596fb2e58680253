package com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.model

import com.dordavel.channel.plugin.android.model.entity.Contact

data class PhoneContact(val phoneNumber: String) : Contact
