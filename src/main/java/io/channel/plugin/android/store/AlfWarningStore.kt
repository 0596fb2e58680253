/*
 * Holds the warning type state, starting at AlfWarningType.Auto; reset() restores that state, and
 * get() fetches the store through Store.getInstance by class.
 */
package io.channel.plugin.android.store

import com.dordavel.channel.plugin.android.enumerate.AlfWarningType

import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.State

class AlfWarningStore : Store() {
    val alfWarningTypeState = State(AlfWarningType.Auto)

    override fun reset() {
        alfWarningTypeState.reset()
    }

    companion object {
        @JvmStatic
        fun get(): AlfWarningStore {
            return Store.getInstance(AlfWarningStore::class.java)
        }
    }
}
