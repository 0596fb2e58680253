/*
 * Holds the socket status, starting at DISCONNECTED; reset() restores that status, and get()
 * fetches the store through Store.getInstance by class.
 */
package io.channel.plugin.android.store

import com.dordavel.channel.plugin.android.enumerate.SocketStatus

import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.EnumState

class SocketStore : Store() {
    val socketState = EnumState(SocketStatus.DISCONNECTED)

    override fun reset() {
        socketState.reset()
    }

    companion object {
        @JvmStatic
        fun get(): SocketStore {
            return Store.getInstance(SocketStore::class.java)
        }
    }
}
