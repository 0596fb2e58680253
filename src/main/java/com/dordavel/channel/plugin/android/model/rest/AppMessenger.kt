package com.dordavel.channel.plugin.android.model.rest

import com.dordavel.channel.plugin.android.model.entity.Contact
import com.dordavel.channel.plugin.android.open.option.Language

data class AppMessenger(
    val name: String,
    val iconUrl: String?,
    val uri: String?,
    val title: String? = null,
) : Contact {
    fun setTitle(language: Language): AppMessenger = copy(title = name)
}
