/*
 * Holds the current appearance, starting at LIGHT; get() fetches the store through
 * Store.getInstance, and getCurrentAppearance reads the state with LIGHT as the orElse fallback.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.extension.orElse
import io.channel.plugin.android.open.model.Appearance
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.State

class AppearanceStore : Store() {

    val appearance = State(Appearance.LIGHT)

    /**
     * Empty, so appearance keeps its value when the store is reset.
     */
    override fun reset() {
    }

    companion object {
        @JvmStatic
        fun get(): AppearanceStore {
            return Store.getInstance(AppearanceStore::class.java)
        }

        @JvmStatic
        fun getCurrentAppearance() =
            get().appearance.get().orElse(Appearance.LIGHT)
    }
}
