/*
 * Holds the current popup message, starting null; reset() restores it, and get() fetches the store
 * by class.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.model.etc.PopupMessage
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.State

class PopupStore : Store() {
    /**
     * The lambda gets the previous and next messages and returns true when either is null,
     * otherwise only if next.priority >= prev.priority; prev 2 with next 1 gives false, next 2
     * gives true.
     */
    val popupMessage = State<PopupMessage?>(null) { prev, next ->
        if (prev == null || next == null) {
            true
        } else {
            next.priority >= prev.priority
        }
    }

    override fun reset() {
        popupMessage.reset()
    }

    companion object {
        @JvmStatic
        fun get(): PopupStore {
            return Store.getInstance(PopupStore::class.java)
        }
    }
}
