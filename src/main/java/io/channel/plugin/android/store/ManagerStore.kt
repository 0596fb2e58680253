/*
 * Keeps managers in an entity map and operators, also Manager objects, in a separate collection;
 * reset() restores both, and get() fetches the store by class.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.model.api.Manager
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.CollectionState
import io.channel.plugin.android.store.state.EntityMapState

class ManagerStore : Store() {
    val managers = EntityMapState<Manager>()
    val operators = CollectionState<Manager>()

    override fun reset() {
        managers.reset()
        operators.reset()
    }

    companion object {
        @JvmStatic
        fun get(): ManagerStore {
            return Store.getInstance(ManagerStore::class.java)
        }
    }
}
