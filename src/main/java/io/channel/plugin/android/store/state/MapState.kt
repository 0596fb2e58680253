/*
 * Keeps a concurrent map whose key for each value is produced by the callback, and posts the whole
 * map to subscribers after writes. A value is skipped if the callback returns null for it, and
 * every value is skipped when no callback is given. Subclasses gate replacements of existing
 * entries through canUpdate.
 */
package io.channel.plugin.android.store.state

import java.util.concurrent.ConcurrentHashMap

open class MapState<K, V>(
    private val callback: ((V) -> K)? = null
) : BaseState<Map<K, V>>() {
    private val map = ConcurrentHashMap<K, V>()

    /**
     * Builds the accepted entries in a side map, then merges them with a single putAll. When set
     * is true, canUpdate is not consulted, so every keyed value overwrites what is stored.
     */
    private fun addOperation(collection: Collection<V>, set: Boolean) {
        val new = HashMap<K, V>()
        for (data in collection) {
            val key = callback?.invoke(data) ?: continue
            val old = get(key)

            if (old != null && !set && !canUpdate(old, data)) {
                continue
            }

            new[key] = data
        }

        map.putAll(new)
    }

    /**
     * add and upsert consult this; returning false keeps the stored value and drops the incoming
     * one.
     */
    open fun canUpdate(oldbie: V, newbie: V): Boolean {
        return true
    }

    fun add(collection: Collection<V>?) {
        collection ?: return
        addOperation(collection, false)
        post()
    }

    fun clear() {
        map.clear()
        post()
    }

    /**
     * Removes by the key derived from the value, not by equality, and posts whenever a key is
     * derived, even if nothing was stored under it.
     */
    fun remove(value: V?): V? {
        value ?: return null
        val removed = map.remove(callback?.invoke(value) ?: return null)
        post()
        return removed
    }

    /**
     * Posts only when an entry was actually removed.
     */
    fun removeByKey(key: K?) {
        key ?: return
        map.remove(key) ?: return
        post()
    }

    override fun get(): Map<K, V> {
        return map
    }

    /**
     * Unlike clear, this does not notify subscribers.
     */
    override fun reset() {
        map.clear()
    }

    fun set(collection: Collection<V>?) {
        collection ?: return

        val currentKeys = map.keys
        for (data in collection) {
            currentKeys.remove(callback?.invoke(data) ?: continue)
        }

        for (key in currentKeys) {
            map.remove(key)
        }
        // Once this runs, the map holds exactly the incoming values that have keys.
        addOperation(collection, true)
        post()
    }

    /**
     * Returns true only when the value was stored, meaning the key was new or canUpdate allowed
     * the replacement. Returns false for a null value or a null key.
     */
    fun upsert(value: V?): Boolean {
        value ?: return false

        val key = callback?.invoke(value)
        val old = get(key ?: return false)
        if (old == null || canUpdate(old, value)) {
            map[key] = value
            post()
            return true
        }

        return false
    }

    fun get(key: K?): V? {
        key ?: return null
        return if (map.containsKey(key)) {
            map[key]
        } else {
            null
        }
    }
}
