/*
 * Tracks whether the temporary input is open, starting false; reset() restores it, and get()
 * fetches the store by class.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.BooleanState

class ChatStore : Store() {
    val temporaryInputOpenedState = BooleanState(false)

    override fun reset() {
        temporaryInputOpenedState.reset()
    }

    companion object {
        @JvmStatic
        fun get(): ChatStore {
            return Store.getInstance(ChatStore::class.java)
        }
    }
}
