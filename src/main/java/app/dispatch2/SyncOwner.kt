package app.dispatch2

import app.channel.GroupChannel
import app.channel2.Scope as UpsertType
import app.channel3.ChannelInstanceFactory
import app.channel3.ChannelManager
import app.context.SendbirdContext
import app.log.LogCategory
import app.log.Logger2
import app.request.ChunkTrigger
import app.request.Command2
import app.request.CreateMessageChunkSync
import app.request.ExtendMessageChunkSync
import app.request.FetchRequest
import app.request.MessageSync
import app.request.Observer
import app.request.TimestampTrigger
import app.message.send.TimeRange2
import app.stats.StatsManager
import app.tasks2.ChannelTasks
import app.units.MessageResponse
import app.units.NamedThreadFactory2
import app.units.TimestampKey
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** What the local cache's message sync takes: commands to sync, and the channels whose syncs end. */
interface MessageSyncManager {
    /** Disposes every sync (the caches are being cleared). */
    fun clear()

    fun sendCommand(task: Command2, observer: Observer<Any?>)

    /** Disposes the syncs of these channels (their chunk is reset, or they are deleted). */
    fun enqueue(posts: Collection<String>)

    /** Stops the sync: every sync is disposed and the workers end; nothing runs after it. */
    fun flush()
}

/**
 * Runs the collections' back syncs of messages into the local cache. A command becomes its channel's
 * sync: a [ChunkTrigger] creates the message chunk from its timestamp (one page each way), a
 * [TimestampTrigger] extends the chunk up to its timestamp, a [FetchRequest] merges the message ranges
 * already fetched into the chunk. Syncs run on the sync workers; each channel has at most one, a new
 * one disposing the old. The observer hears each page.
 */
class SyncOwner(
    val context: SendbirdContext,
    channelFactory: ChannelInstanceFactory,
    val statCollector: StatsManager,
) : MessageSyncManager {
    private val channelManager = channelFactory as ChannelManager
    private val syncs = ConcurrentHashMap<String, MessageSync>()
    /** Idle workers end after a minute, so a stopped sync leaves no thread behind. */
    private val workers: ExecutorService = ThreadPoolExecutor(
        SYNC_WORKERS, SYNC_WORKERS, 60L, TimeUnit.SECONDS, LinkedBlockingQueue(), NamedThreadFactory2("msm-w"),
    ).apply { allowCoreThreadTimeOut(true) }

    override fun sendCommand(task: Command2, observer: Observer<Any?>) {
        Logger2.devWithTag(LogCategory.MESSAGE_SYNC, "sendCommand($task)")
        val channel = task.request ?: return
        val sync = when (task) {
            is ChunkTrigger -> CreateMessageChunkSync(
                context, channelManager, channel, task.timestamp,
                MessageResponse(task.pageSize), MessageResponse(task.pageCount),
            )
            is TimestampTrigger -> ExtendMessageChunkSync(
                context, channelManager, channel, task.timestamp,
                TimestampKey(-1L), TimestampKey(task.timestamp), FETCH_LIMIT,
            )
            is FetchRequest -> {
                mergeRanges(task)
                return
            }
            else -> return
        }
        syncs.put(channel.url, sync)?.dispose()
        ChannelTasks.submit(workers, Runnable {
            try {
                sync.run(observer)
            } catch (e: Exception) {
                Logger2.devWithTag(LogCategory.MESSAGE_SYNC, "sync failed: $sync, $e")
            } finally {
                syncs.remove(channel.url, sync)
            }
        })
    }

    /** The ranges were fetched whole, so they join the channel's chunk; a changed chunk is stored. */
    private fun mergeRanges(request: FetchRequest) {
        val channel = request.request
        val merged = request.items.filterIsInstance<TimeRange2>().map { range ->
            GroupChannel.runOnGroup(channel) { it.merge(true, range) } == true
        }
        if (merged.any { it }) channelManager.channelRepository.upsertChannel(channel, UpsertType.MEMORY_AND_DB)
    }

    override fun enqueue(posts: Collection<String>) {
        posts.forEach { syncs.remove(it)?.dispose() }
    }

    override fun clear() {
        enqueue(syncs.keys.toList())
    }

    override fun flush() {
        clear()
        ChannelTasks.awaitShutdown(workers)
    }

    private companion object {
        const val SYNC_WORKERS = 3
        const val FETCH_LIMIT = 100
    }
}
