package app.broadcast

import app.sync2.ParallelBroadcaster

/**
 * One of the channel manager's handler queues, typed to its handlers: the handlers are kept, keyed
 * by id, in a [ParallelBroadcaster] (which hands each event to the main thread when [dispatchOnMain]).
 */
class OperationQueue<T>(dispatchOnMain: Boolean) {
    private val broadcaster = ParallelBroadcaster(dispatchOnMain)

    fun subscribe(key: String, handler: T, isInternal: Boolean) = broadcaster.put(key, handler, isInternal)

    @Suppress("UNCHECKED_CAST")
    fun unsubscribe(key: String): T? = broadcaster.remove(key) as T?

    @Suppress("UNCHECKED_CAST")
    fun broadcast(block: (T) -> Unit) = broadcaster.forEachValue { block(it as T) }

    /** Drops every handler, as the session does when it is destroyed. */
    fun stop() {
        broadcaster.drainEntries()
    }
}
