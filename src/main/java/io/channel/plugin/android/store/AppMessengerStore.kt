/*
 * Keeps a collection of AppMessenger entries; reset() clears it back to its initial state, and
 * get() fetches the store through Store.getInstance by class.
 */
package io.channel.plugin.android.store

import com.dordavel.channel.plugin.android.model.rest.AppMessenger

import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.CollectionState

class AppMessengerStore : Store() {
    val appMessengers = CollectionState<AppMessenger>()

    override fun reset() {
        appMessengers.reset()
    }

    companion object {
        @JvmStatic
        fun get(): AppMessengerStore {
            return Store.getInstance(AppMessengerStore::class.java)
        }
    }
}
