/*
 * Holds the current Channel, null until one is set; reset() restores that state, and get() fetches
 * the store by class.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.State

class ChannelStore : Store() {
    val channelState = State<Channel?>(null)

    override fun reset() {
        channelState.reset()
    }
    companion object {
        @JvmStatic
        fun get(): ChannelStore {
            return Store.getInstance(ChannelStore::class.java)
        }
    }
}
