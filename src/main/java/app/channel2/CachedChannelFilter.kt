package app.channel2

import app.channel.BaseChannel2
import dao.MessageDao as Dao
import app.db.channel.ChannelDao
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Passes to the channel DAO only those cached channels that are cacheable,
 * and only while the owner's cache is enabled.
 */
class CachedChannelFilter(cachedChannels: ArrayList<BaseChannel2>, val owner: ChannelDataSource2, val id: Int) : Task {
    /**
     * The list is kept as passed in, not copied, so later changes to it show up when the task
     * runs.
     */
    val cachedChannels: List<BaseChannel2> = cachedChannels

    override fun resolve(dao: Dao): Any {
        val channelDao = dao as ChannelDao
        return when (id) {
            // The enabled flag is read once per channel, so turning the cache off mid-filter drops
            // the channels after that point.
            0 -> channelDao.applyChannels(cachedChannels.filter { it.isCacheable() && (owner.cacheContext.localCacheEnabled as AtomicBoolean).get() })
            else -> channelDao.applyChannels(cachedChannels.filter { it.isCacheable() && (owner.cacheContext.localCacheEnabled as AtomicBoolean).get() })
        }
    }
}
