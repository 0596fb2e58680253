/*
 * Keeps one shared in-memory instance per channel URL and mirrors channels to local storage
 * through ChannelScope sessions. Writes into the map go through cacheChannel, which either inserts
 * a channel or merges a newer copy's JSON into the instance already held, so callers get the
 * cached object back rather than their own copy unless the context is blocked. Upserts target
 * memory, storage or both, and storage writes happen only for channels that are cacheable while
 * the context is connected. Loads check the map first and fall back to storage, and chunk resets
 * notify registered listeners before each message chunk is cleared.
 */
package app.channel2

import app.channel2.DatabaseHolder as CacheConfigHolder
import app.log.Logger2
import app.channel2.Scope as UpsertType
import util.JsonUtils
import app.channel.BaseChannel
import app.channel.BaseChannel2
import app.channel.ChannelType
import app.channel.GroupChannel
import app.channel.FeedChannel
import app.context.SendbirdContext
import dao.MessageDao
import app.datasource.DataSourceBase
import app.channel3.ChannelScope
import app.cache.EventBus
import app.exception.ErrorDetail
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class ChannelDataSource2(
    internal val cacheContext: SendbirdContext,
    private val sessionConfig: CacheConfigHolder,
    private val channelFactory: ChannelFactory
) : DataSourceBase(7), ChannelDataSource {

    /**
     * Holds registered listeners; every entry is cast to ChannelDataSourceListener when it is
     * notified of message-chunk resets and last-access updates.
     */
    private val eventDispatcher = EventBus(0)
    /**
     * Maps channel URL to the single instance the app shares. Reads and removals run without
     * cacheLock, while inserts go through getOrPut under it, so two racing threads end with one
     * instance.
     */
    private val channelCache = ConcurrentHashMap<String, BaseChannel2>()
    /**
     * Serialises inserts, upserts and create batches. It must be reentrant, because upsertChannel,
     * createOrUpdateChannel and createChannels call methods that take it again on the same thread.
     */
    private val cacheLock = ReentrantLock()

    /**
     * DB mode never adds a channel to memory: a cached instance is updated and stored, otherwise
     * the passed object itself is stored. MEMORY_AND_DB always caches first, so the stored object
     * is the shared one.
     */
    override fun upsertChannel(channel: BaseChannel2, channelUpsertType: UpsertType): BaseChannel2 {
        cacheLock.withLock {
            Logger2.log(">> ChannelDataSource::upsertChannel(), channel url: ${channel.url}, type: ${channel.type}, upsertType: $channelUpsertType")
            return when (channelUpsertType) {
                UpsertType.MEMORY -> cacheChannel(channel)
                UpsertType.DB -> {
                    // cacheChannel merges this copy into the cached instance and returns that
                    // instance; when nothing is cached, the caller's object is used as is.
                    val cachedChannel = channelCache[channel.url]?.let {
                        cacheChannel(channel)
                    } ?: channel
                    // Storage is skipped, not queued, while disconnected or for a channel that is
                    // not cacheable; the returned channel is the same either way.
                    if (shouldTrack(cachedChannel)) {
                        sessionOpen(true) {
                            applyChannels(listOf(cachedChannel))
                        }
                    }
                    cachedChannel
                }
                UpsertType.MEMORY_AND_DB -> {
                    val cachedChannel = cacheChannel(channel)
                    if (shouldTrack(cachedChannel)) {
                        sessionOpen(true) {
                            applyChannels(listOf(cachedChannel))
                        }
                    }
                    cachedChannel
                }
            }
        }
    }

    override fun getChannel(channelUrl: String): BaseChannel2? {
        // The shared cached instance first, so callers update the one the app holds; the stored copy
        // only for a channel not in memory.
        return channelCache[channelUrl] ?: sessionOpen<BaseChannel2?>(null) {
            // A channel read from storage here is not added to channelCache, so repeated calls
            // load it again.
            loadChannel(channelUrl)
        }
    }

    /**
     * Returns the count from deleteGroupChannels, or 0 when no URL qualifies. Example: for urls
     * [a, b] with only a in memory and keepMemCache false, a is evicted and its chunk reset, b
     * yields null, and only [a] is deleted from storage.
     */
    override fun deleteChannels(channelUrls: List<String>, keepMemCache: Boolean): Int {
        Logger2.log(">> ChannelDataSource::deleteChannels() channel urls=$channelUrls, keepMemCache=$keepMemCache")
        val channelsToPurge = channelUrls.mapNotNull { url ->
            val target = if (keepMemCache) {
                // Leaves the map untouched: a cached channel is used, otherwise it is loaded from
                // storage without caching. This yields null while disconnected, so that URL is
                // skipped.
                getOrLoadChannel(url, true, false)
            } else {
                channelCache.remove(url)?.also {
                    when (it.type) {
                        ChannelType.GROUP -> (it as GroupChannel).resetMessageChunk(null)
                        // A feed channel's messages live in its inner group channel, so that chunk
                        // is the one reset.
                        ChannelType.FEED -> (it as FeedChannel).groupChannel.resetMessageChunk(null)
                        else -> Unit
                    }
                }
            }
            target?.url
        }.toMutableList()
        return if (channelsToPurge.isEmpty()) {
            return 0
        } else {
            sessionOpen(0, false) {
                deleteGroupChannels(channelsToPurge)
            }
        }
    }

    /**
     * The block runs with the runDb argument cast to ChannelScope; the cast throws for any other
     * scope. The overload below does the same but passes onWorker to runDbWithFlag.
     */
    private fun <T> sessionOpen(defaultReturn: T, block: ChannelScope.() -> T): T =
        runDb(defaultReturn) { (it as ChannelScope).block() }

    private fun <T> sessionOpen(defaultReturn: T, onWorker: Boolean, block: ChannelScope.() -> T): T =
        runDbWithFlag(defaultReturn, onWorker) { (it as ChannelScope).block() }

    /**
     * Reads memory only, and the result is a new list, so later cache changes do not alter it.
     */
    override fun getGroupChannels(): MutableList<BaseChannel2> {
        return channelCache.values.filterIsInstance<GroupChannel>().toMutableList<BaseChannel2>()
    }

    override val context: SendbirdContext
        get() = cacheContext

    override val dao: MessageDao
        get() = sessionConfig.settings

    override val holder: CacheConfigHolder
        get() = sessionConfig

    override fun loadChannelUrls(customTypes: List<String>): List<String> {
        Logger2.log(">> ChannelDataSource::loadChannelUrls(), customTypes: $customTypes")
        return sessionOpen(emptyList()) {
            loadUrlsByCustomTypes(customTypes)
        }
    }

    override fun clearMemoryCache() {
        Logger2.log(">> ChannelDataSource::clearCache()")
        channelCache.clear()
    }

    /**
     * Listeners hear onBeforeResetMessageChunk for each cached channel before its chunk is reset.
     * The reset channels are then upserted to memory and storage, after which storage is cleared
     * with onWorker true. The in-memory map keeps every channel, since clearing it is done
     * separately by clearMemoryCache.
     */
    override fun clearDb(): Boolean {
        Logger2.log(">> ChannelDataSource::clearDb()")
        Logger2.log(">> ChannelDataSource::resetAllMessageChunk()")
        val channelsToReset = channelCache.values.toMutableList().apply {
            forEach { channel ->
                eventDispatcher.forEachValue { (it as ChannelDataSourceListener).onBeforeResetMessageChunk(channel) }
                when (channel.type) {
                    ChannelType.GROUP -> (channel as GroupChannel).resetMessageChunk(null)
                    ChannelType.FEED -> (channel as FeedChannel).groupChannel.resetMessageChunk(null)
                    else -> Unit
                }
            }
        }
        upsertChannels(channelsToReset, UpsertType.MEMORY_AND_DB)
        return sessionOpen(true, true) { clear(); true }
    }

    /**
     * Uses the same modes as upsertChannel, but storage gets one applyChannels call with the
     * trackable subset. Duplicate URLs collapse: for [X, Y] sharing URL u in MEMORY mode, X is
     * cached, Y's JSON is merged into X, and the result is [X, X].
     */
    override fun upsertChannels(channelList: List<BaseChannel2>, channelUpsertType: UpsertType): List<BaseChannel2> {
        cacheLock.withLock {
            // Identity hash codes in the log tell apart distinct objects that share a URL.
            Logger2.log(">> ChannelDataSource::upsertChannels() ${channelList.size}, ${channelList.map {System.identityHashCode(it)}}")
            return when (channelUpsertType) {
                UpsertType.MEMORY -> ArrayList(channelList.map { cacheChannel(it) })
                UpsertType.DB -> {
                    val results = ArrayList<BaseChannel2>(channelList.size)
                    for (channel in channelList) {
                        results += channelCache[channel.url]?.let {
                            cacheChannel(channel)
                        } ?: channel
                    }
                    // applyChannels is called even if no channel passes shouldTrack.
                    sessionOpen(true) {
                        applyChannels(results.filter { shouldTrack(it) })
                    }
                    results
                }
                UpsertType.MEMORY_AND_DB -> {
                    val results = channelList.map { cacheChannel(it) }
                    sessionOpen(true) {
                        applyChannels(results.filter { shouldTrack(it) })
                    }
                    ArrayList(results)
                }
            }
        }
    }

    /**
     * Each entry maps a channel URL to its purge offset, and LinkedHashMap keeps insertion order
     * for applyPurgeOffsets.
     */
    override fun resetLastMessage(messagePurgeOffset: LinkedHashMap<String, Long>) {
        Logger2.log(">> ChannelDataSource::resetLastMessage(), messagePurgeOffset: $messagePurgeOffset")
        sessionOpen(null) {
            applyPurgeOffsets(messagePurgeOffset)
        }
    }

    /**
     * The first lookup is lock-free. On a miss it loads only when isLoad is true and the context
     * is connected, so a stored channel reads as null while disconnected.
     */
    override fun getOrLoadChannel(channelUrl: String, isLoad: Boolean, isInMemory: Boolean): BaseChannel2? {
        return channelCache[channelUrl] ?: run {
            if (isLoad && cacheContext.isConnected.get()) {
                val loadedChannel = cacheLock.withLock {
                    // The cache is checked again under the lock because another thread may have
                    // cached the channel after the lock-free miss.
                    channelCache[channelUrl] ?: sessionOpen<BaseChannel2?>(null) {
                        loadChannel(channelUrl)
                    }?.also {
                        // The loaded instance is returned even when it gets cached
                        if (isInMemory) cacheChannel(it)
                    }
                }
                loadedChannel
            } else {
                null
            }
        }
    }

    /**
     * getOrLoadChannel takes cacheLock again, which ReentrantLock allows on the same thread. A
     * channel that is neither cached nor loadable comes from channelFactory and is returned
     * without being cached. An existing one is updated in place from the JSON, so its dirty flag
     * follows updateChannelPayload's rule.
     */
    override fun createOrUpdateChannel(channelType: ChannelType, channel: JsonObject, isDirty: Boolean): BaseChannel2 {
        cacheLock.withLock {
            val url = JsonUtils.getString(channel, "channel_url")
            Logger2.log(">> LocalCacheManager::createOrUpdateChannel() channel type=${channelType}, channel url=$url, dirty=$isDirty")
            var storedChannel = getOrLoadChannel(url, true, true)
                ?: return channelFactory.invoke(channelType, channel)
            updateChannelPayload(storedChannel, channel, isDirty)
            return storedChannel
        }
    }

    /**
     * Always reads storage, even when the channel is cached, and yields null for any channel that
     * is not a GroupChannel.
     */
    override fun getChannelInfo(channelUrl: String): ChannelInfo? {
        return sessionOpen<BaseChannel2?>(null) {
            loadChannel(channelUrl)
        }?.let {
            if (it is GroupChannel) {
                ChannelInfo(it.name, it.url, it.getValidLastMessage(), it.memberCount, it.invitedAt)
            } else {
                null
            }
        }
    }

    /**
     * Connection state is read on each call, so the same channel may be stored in one upsert and
     * skipped in the next.
     */
    private fun shouldTrack(channel: BaseChannel2): Boolean {
        return channel.isCacheable() && cacheContext.isConnected.get()
    }

    /**
     * While the context is blocked, the input is returned and nothing is cached. Otherwise the
     * first instance seen for a URL wins: a later copy is merged into it through
     * updateChannelPayload and the original is returned. Example: with A cached for URL u, passing
     * B for u merges B's JSON into A and returns A.
     */
    fun cacheChannel(channel: BaseChannel2): BaseChannel2 {
        if (cacheContext.isBlocked()) {
            return channel
        }

        val channelId = channel.url
        var usedChannel = channelCache[channelId]
        // getOrPut under the lock makes racing inserts agree on one instance; the lock-free read
        // above only avoids locking on hits.
        if (usedChannel == null) {
            cacheLock.withLock {
                usedChannel = channelCache.getOrPut(channel.url) {
                    channel
                }
            }
        }
        val prevHash = System.identityHashCode(usedChannel)
        val newHash = System.identityHashCode(channel)
        Logger2.log("channel: ${usedChannel?.url}, previous: $prevHash, new: $newHash")
        usedChannel?.let {
            // Identity, not equality, decides, so passing the cached instance back skips the
            // merge.
            if (prevHash != newHash) {
                Logger2.log("different instance case: (${channel.url}, ${channel.name})")
                updateChannelPayload(it, channel.toJson(JsonObject()), channel.isDirty)
            }
        }

        // usedChannel is non-null here because getOrPut always returns a value.
        return usedChannel!!
    }

    /**
     * Only URLs present in memory are reset; others are skipped without touching storage.
     * Listeners are told before each group's chunk is cleared, and then the cached channels are
     * upserted to memory and storage.
     */
    override fun resetMessageChunk(channelUrls: List<String>) {
        Logger2.log(">> ChannelDataSource::resetMessageChunk(). channels size: ${channelUrls.size}")
        val cachedChannels = channelUrls.mapNotNull { channelUrl ->
            channelCache[channelUrl]
        }
        cachedChannels.forEach { channel ->
            GroupChannel.runOnGroup(channel) { groupChannel ->
                eventDispatcher.forEachValue { (it as ChannelDataSourceListener).onBeforeResetMessageChunk(channel) }
                groupChannel.resetMessageChunk(null)
            }
        }
        upsertChannels(cachedChannels.toMutableList(), UpsertType.MEMORY_AND_DB)
    }

    /**
     * A dirty payload never overwrites a clean channel: with channel.isDirty false and
     * newChannelDirty true, the call returns without change. Otherwise, for GROUP, OPEN and FEED
     * channels the update is partial and the channel's dirty flag becomes the payload's.
     */
    fun updateChannelPayload(channel: BaseChannel2, payload: JsonObject, newChannelDirty: Boolean) {
        Logger2.log("updateChannelPayload. channel dirty: ${channel.isDirty}, payload dirty: $newChannelDirty")
        if (newChannelDirty && !channel.isDirty) {
            return
        }

        when (channel.type) {
            ChannelType.GROUP -> {
                (channel as? GroupChannel)
                    ?.also { groupChannel ->
                        if (JsonUtils.getBoolean(payload, "is_ephemeral", false) && !newChannelDirty) {
                            groupChannel.getValidLastMessage()?.let {
                                payload.add("last_message", it.toJson())
                            }
                            payload.addProperty("unread_message_count", groupChannel.unreadMessageCount)
                            payload.addProperty("unread_mention_count", groupChannel.unreadMentionCount)
                        }
                        groupChannel.updateFromJson(payload, wholeUpdate = false)
                        groupChannel.isDirty = newChannelDirty
                    }
            }
            ChannelType.OPEN -> {
                (channel as? BaseChannel)
                    ?.also {
                        it.updateFromJson(payload, false)
                        it.isDirty = newChannelDirty
                    }
            }
            ChannelType.FEED -> {
                (channel as? FeedChannel)
                    ?.also {
                        it.updateFromJson(payload, false)
                        it.isDirty = newChannelDirty
                    }
            }
            else -> {
                // No-op
            }
        }
    }

    /**
     * Returns a snapshot of memory only, with no storage access.
     */
    override fun getAllChannels(): MutableList<BaseChannel2> {
        return channelCache.values.toMutableList()
    }

    /**
     * Reads storage directly, and the loaded channels are not added to memory.
     */
    override fun loadAllChannels(): List<BaseChannel2> {
        Logger2.log(">> ChannelDataSource::loadAllChannelsWithoutMemCache()")
        return sessionOpen(emptyList()) {
            loadAll()
        }
    }

    /**
     * The whole batch runs under cacheLock. A channel whose creation throws ErrorDetail is logged
     * and left out, so the result keeps input order minus failures. Other exceptions propagate and
     * abandon the batch.
     */
    override fun createChannels(channelType: ChannelType, channels: List<JsonObject>): List<BaseChannel2> {
        cacheLock.withLock {
            val createdChannels = mutableListOf<BaseChannel2>()
            channels.forEach { channel ->
                var createdChannel: BaseChannel2? = null
                try {
                    createdChannel = createOrUpdateChannel(channelType, channel, false)
                } catch (e: ErrorDetail) {
                    Logger2.error(">> LocalCacheManager::createChannels() failed to create channel")
                }
                createdChannel?.let { createdChannels += it }
            }
            return createdChannels
        }
    }

    fun registerListener(source: Any) {
        // The cast throws if the source is not a ChannelDataSourceListener.
        val listener = source as ChannelDataSourceListener
        eventDispatcher.putByIdentity(listener)
    }

    /**
     * Only cached channels are touched. lastUpdatedAt is set to the current time, the channel is
     * stored, and listeners receive the instance upsertChannel returns, which is this same cached
     * object.
     */
    override fun updateLastAccessedAt(channelUrl: String) {
        Logger2.log("updateMessageCollectionLastAccessedAt: $channelUrl")
        channelCache[channelUrl]?.also {
            it.lastUpdatedAt = System.currentTimeMillis()
            val channel = upsertChannel(it, UpsertType.MEMORY_AND_DB)
            eventDispatcher.forEachValue { (it as ChannelDataSourceListener).onLastAccessedAtUpdated(channel) }
        }
    }

    /**
     * An empty URL is rejected before any lookup. Memory answers first; otherwise storage is
     * queried, without checking the connection.
     */
    override fun hasChannel(channelUrl: String): Boolean {
        if (channelUrl.isEmpty()) {
            return false
        }

        if (channelCache.containsKey(channelUrl)) {
            return true
        }

        return sessionOpen(false) {
            hasChannel(channelUrl)
        }
    }
}
