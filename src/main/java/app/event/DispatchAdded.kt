package app.event

import app.cache.ChannelCacheListener
import app.channel2.OldestChannelData
import app.channel3.ChannelEventHandler

/**
 * Hands the pending/failed message changes of one cache upsert ([results]) to a subscribed
 * handler; [id] is the dispatch's kind (7: messages upserted into the cache). Handlers that take
 * no upsert results are skipped.
 */
class DispatchAdded(val id: Int, val results: List<OldestChannelData>) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) {
        // A message collection's handler takes each change with the copy it replaced.
        if (receiver is ChannelCacheListener) return results.forEach { receiver.onChannelsUpserted(it) }
        val handler = receiver as? ChannelEventHandler ?: return
        results.forEach { handler.onUpsertResult(it.toTaskItem()) }
    }
}
