package app.tasks

import app.channel.BaseChannel2
import app.channel2.ChannelManager
import app.log.Logger2
import cache.ClearOrder
import cache.LocalCacheConfig
import kotlin.jvm.internal.Ref

/**
 * Brings the local cache's database back under its size limit: the cached messages of one channel
 * after another are deleted (the channels whose message collection was accessed longest ago first, or
 * in the app's own order for [ClearOrder.CUSTOM]) and the file compacted, until it is no longer over
 * the limit or no channel is left. [dbSize] holds the file's size as last measured. kind is the
 * submitted task's kind.
 */
class ReduceDbSizeTask(
    val kind: Int,
    private val manager: ChannelManager,
    private val dbSize: Ref.LongRef,
) : Runnable {
    override fun run() {
        try {
            val config = manager.channelCache.cacheContext.localCacheConfig ?: LocalCacheConfig()
            val channels = manager.loadAllChannels().let { all ->
                val custom = config.customClearOrderComparator
                if (config.clearOrder == ClearOrder.CUSTOM && custom != null) all.sortedWith(custom)
                else all.sortedBy(BaseChannel2::lastUpdatedAt)
            }
            val dbFile = manager.channelCache.cacheContext.appContext.getDatabasePath("sendbird_master.db")
            for (channel in channels) {
                if (dbSize.element <= manager.maxDbSizeB) break
                val urls = listOf(channel.url)
                manager.resetMessageChunk(urls)
                manager.deleteMessagesOfChannels(urls, null)
                manager.options.messageDao?.vacuum()
                dbSize.element = dbFile.length()
                Logger2.debug("reduceDbSize: cleared ${channel.url}, dbSize: ${dbSize.element}")
            }
        } finally {
            manager.reducingDbSize.set(false)
        }
    }
}
