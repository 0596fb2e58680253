package com.dordavel.channel.plugin.android.action

import com.dordavel.channel.plugin.android.global.Api
import io.channel.plugin.android.store.PopupStore

/**
 * The user's actions: changes to the user that go to the server (the answer updates UserStore),
 * closing the popup.
 */
object UserAction {
    @JvmStatic
    fun updateField(key: String, value: Any?) {
        Api.updateUser(mapOf(key to value)).call()
    }

    /** Closes the popup shown over the host app. */
    @JvmStatic
    fun closePopUp() {
        PopupStore.get().popupMessage.set(null)
    }
}
