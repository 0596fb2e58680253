/*
 * Holds boot and messenger flags, both starting false, plus nullable jwt, veilId, socket URL and
 * namespace values; get() fetches the store by class.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.BooleanState
import io.channel.plugin.android.store.state.State

class GlobalStore : io.channel.plugin.android.store.base.Store() {
    val bootState = BooleanState(false)
    val messengerState = BooleanState(false)
    val jwt = State<String?>(null)
    val veilId = State<String?>(null)
    val socketUrl = State<String?>(null)
    val namespace = State<String?>(null)

    /**
     * Restores five of the six states; bootState is not reset and keeps its value.
     */
    override fun reset() {
        jwt.reset()
        veilId.reset()
        messengerState.reset()
        socketUrl.reset()
        namespace.reset()
    }

    companion object {
        @JvmStatic
        fun get(): GlobalStore {
            return Store.getInstance(GlobalStore::class.java)
        }
    }

}
