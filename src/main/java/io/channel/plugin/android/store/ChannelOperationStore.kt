/*
 * Keeps channel operations in an entity map state; reset() restores it, and get() fetches the
 * store through Store.getInstance by class.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.model.api.ChannelOperation
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.EntityMapState

class ChannelOperationStore : Store() {
    val channelOperations = EntityMapState<ChannelOperation>()

    override fun reset() {
        channelOperations.reset()
    }

    companion object {
        @JvmStatic
        fun get(): ChannelOperationStore {
            return Store.getInstance(ChannelOperationStore::class.java)
        }
    }
}
