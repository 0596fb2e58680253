package io.channel.plugin.android.store.state

import java.util.concurrent.ConcurrentHashMap

/**
 * A map kept by the keys it is given.
 */
class KeyMapState<K : Any, V : Any> : BaseState<Map<K, V>>() {
    private val map = ConcurrentHashMap<K, V>()

    override fun get(): Map<K, V> = map

    override fun reset() {
        map.clear()
    }

    fun set(map: Map<K, V>) {
        this.map.clear()
        this.map.putAll(map)
        post()
    }
}
