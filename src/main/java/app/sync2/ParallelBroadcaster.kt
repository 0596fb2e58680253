/*
 * Applies a block to every registered listener, either through Dispatcher or directly in order, as
 * the parallel flag selects.
 */
package app.sync2

import dispatch.Dispatcher
import app.cache.EventBus

class ParallelBroadcaster(
    private val parallel: Boolean
) : EventBus(0) {
    override fun forEachValue(block: (Any?) -> Unit) {
        // Copies the entries under their lock, so listeners added or removed during delivery do
        // not affect this pass.
        val snapshot = synchronized(entries) { entries.values.toList() }
        snapshot.forEach { entry ->
            if (parallel) {
                Dispatcher.dispatch(entry.listener, block)
            } else {
                block(entry.listener)
            }
        }
    }
}
