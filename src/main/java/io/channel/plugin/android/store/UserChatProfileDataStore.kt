/*
 * Singleton holding the user chat profile, initialised with empty profile data.
 */
package io.channel.plugin.android.store

import com.dordavel.channel.plugin.android.open.model.UserChatProfileData
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.State

internal class UserChatProfileDataStore : Store() {

    val userChatProfile = State(
        UserChatProfileData(emptyMap())
    )

    /**
     * Empty reset, so Store.destroy() keeps whatever profile was last set.
     */
    override fun reset() = Unit

    companion object {
        @JvmStatic
        fun get() = getInstance(UserChatProfileDataStore::class.java)
    }
}
