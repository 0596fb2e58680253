/*
 * Stores listeners under string keys, each wrapped with an internal flag, and locks on the map for
 * every read and write. Callers add by explicit key or by identity hash, iterate a copied
 * snapshot, or drain everything at once.
 */
package app.cache

open class EventBus(mode: Int) {

    val entries: MutableMap<String, ListenerHolder>

    open fun forEachValue(action: (Any?) -> Unit) {
        val items: List<Any>
        // Values are copied under the lock so that actions run unlocked and can call put or remove
        // without blocking.
        synchronized(this.entries) {
            items = this.entries.values.toList()
        }
        for (item in items) {
            action.invoke((item as ListenerHolder).listener)
        }
    }

    fun drainEntries(): List<Triple<String, Any?, Boolean>> {
        val snapshot: List<Pair<String, ListenerHolder>>
        // Copy and clear happen under one lock, so no put can land between them and be dropped
        // unreturned.
        synchronized(this.entries) {
            snapshot = this.entries.toList()
            this.entries.clear()
        }

        val result = mutableListOf<Triple<String, Any?, Boolean>>()
        for ((id, holder) in snapshot) {
            result.add(Triple(id, holder.listener, holder.isInternal))
        }
        return result
    }

    fun putByIdentity(target: Any?) {
        put(System.identityHashCode(target).toString(), target, false)
    }

    fun put(key: String, target: Any?, isInternal: Boolean) {
        synchronized(this.entries) {
            entries.put(key, ListenerHolder(target, isInternal))
        }
    }

    init {
        // Capacity (6 / 0.75 + 1) = 9, so six entries fit at the default 0.75 load factor without
        // a resize.
        entries = if (mode == 1) {
            LinkedHashMap(
                (6.0f / 0.75f + 1.0f).toInt()
            )
        } else {
            mutableMapOf()
        }
    }

    fun removeByIdentity(target: Any?): Any? {
        synchronized(entries) {
            val removed = entries.remove(System.identityHashCode(target).toString())
            return removed?.listener
        }
    }

    fun remove(key: String): Any? {
        synchronized(entries) {
            val removed = entries.remove(key)
            return removed?.listener
        }
    }


}
