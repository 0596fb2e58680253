package com.dordavel.channel.plugin.android.action

import com.dordavel.channel.plugin.android.global.Api

/**
 * Changes to the user that go to the server; the answer updates UserStore.
 */
object UserAction {
    @JvmStatic
    fun updateField(key: String, value: Any?) {
        Api.updateUser(mapOf(key to value)).call()
    }
}
