/*
 * Coordinates background channel synchronization for each sync order, pairing a query sync that
 * pages through channels with a changelog sync that follows later changes. Until a completion flag
 * is set in preferences, the channel URLs synced per order are stored as comma-joined strings and
 * reloaded at construction. For each order, the channel that sorts first under that order's
 * comparator is kept as the oldest-channel record, guarded by that order's lock. createChannelSync
 * must register a query sync for an order before startChannelSync can run it. Each task goes to a
 * fresh single-thread executor that is shut down right after submission.
 */
package app.channel3

import app.channel.ChannelFilter
import app.channel.ChannelVisibility
import app.channel.ChatUiState
import app.channel.GroupChannel
import app.channel2.ChannelDataSource
import app.context.SendbirdContext
import app.device.DeviceIdProvider
import app.dispatch2.TaskRunnable
import app.log.LogCategory
import app.log.LogLevel
import app.log.Logger2
import app.params.ChangelogParams
import app.params.QueryParams
import prefs.PreferenceUtils
import sync.SyncPreferences
import app.query.ChannelMemberFilter
import app.query.ChannelQuery
import app.query.ChannelStatusFilter
import app.query.ChannelTypeFilter
import app.query.ChannelVisibilityFilter
import app.query.SyncOrder
import app.request.ChangelogSync
import app.request.ChannelSync as QuerySync
import app.request.TaskState
import app.stats.StatsManager
import app.units.NamedThreadFactory2
import com.google.android.gms.internal.measurement.ChangelogSyncTask
import sdk.auth.AuthClient
import keys.SyncKeys
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

/**
 * sessionStore is cast to ChannelManager wherever a query or sync is built, so it must be one or
 * those calls throw ClassCastException.
 */
internal class ChannelSyncManager(
    private val context: SendbirdContext,
    private val sessionStore: ChannelInstanceFactory,
    private val channelDataSource: ChannelDataSource,
    private val settings: StatsManager
) : ChannelSyncHandler {
    /**
     * startChannelSync registers the event source under this id and stopChannelSync removes it, so
     * both must use this same value.
     */
    private val connectionHandlerId = "CSM_CONNECTION_HANDLER_ID_${DeviceIdProvider.generateId()}"
    /**
     * Lower bound on the page size requested by each sync query.
     */
    private val queryLimit = 40

    /**
     * Replaced by createChannelSync only when the current entry is not RUNNING; stopQuerySync2
     * empties it.
     */
    private val querySyncs = ConcurrentHashMap<SyncOrder, QuerySync>()
    /**
     * Emptied by stopChangelogsSync2, so the next start builds fresh syncs.
     */
    private val changelogSyncs = ConcurrentHashMap<SyncOrder, ChangelogSync>()
    /**
     * In-memory copy of the URL lists that addSyncedChannels also writes to preferences; every set
     * is replaced whole, never mutated in place.
     */
    private val syncedChannelUrls = ConcurrentHashMap<SyncOrder, Set<String>>()
    /**
     * Derived from syncedChannelUrls by setupOldestChannelComparisonData and read through
     * getOldestChannelData.
     */
    private val oldestChannelData = ConcurrentHashMap<SyncOrder, OldestChannelData>()

    // one lock per sync order, indexed by the order's numValue
    private val orderLocks = SyncOrder.values().map { Any() }
    /**
     * A plain set of orders whose query sync has been submitted; startChannelSync checks it
     * together with the task state before resubmitting.
     */
    private val runningQueryOrders = mutableSetOf<SyncOrder>()

    init {
        // Once sync is complete, nothing is restored, and the maps start empty.
        if (isChannelSyncComplete) {
            Logger2.debugWithTag(LogCategory.CHANNEL_SYNC, "Not loading any synced channel urls. sync is already complete.")
        } else {
            // A missing or empty string skips the order; "a,b" becomes the set {a, b}. Only these
            // three orders are restored.
            PreferenceUtils.getString(SyncPreferences.instance, "KEY_SYNCED_CHANNEL_URLS_BY_LASTMESSAGE")
                ?.takeIf { it.isNotEmpty() }
                ?.split(",")
                ?.let {
                    Logger2.logError(LogCategory.CHANNEL_SYNC,"last message : ${it.joinToString(prefix = "[", postfix = "]")}")
                    syncedChannelUrls[SyncOrder.LATEST_LAST_MESSAGE] = it.toMutableSet()
                }
            PreferenceUtils.getString(SyncPreferences.instance, "KEY_SYNCED_CHANNEL_URLS_BY_CHRONOLOGICAL")
                ?.takeIf { it.isNotEmpty() }
                ?.split(",")
                ?.let {
                    Logger2.logError(
                        LogCategory.CHANNEL_SYNC,
                        "chronological : ${it.joinToString(prefix = "[", postfix = "]")}"
                    )
                    syncedChannelUrls[SyncOrder.CHRONOLOGICAL] = it.toMutableSet()
                }
            PreferenceUtils.getString(SyncPreferences.instance, "KEY_SYNCED_CHANNEL_URLS_BY_ALPHABETICAL")
                ?.takeIf { it.isNotEmpty() }
                ?.split(",")
                ?.let {
                    Logger2.logError(LogCategory.CHANNEL_SYNC,"alpha: ${it.joinToString(prefix = "[", postfix = "]")}")
                    syncedChannelUrls[SyncOrder.CHANNEL_NAME_ALPHABETICAL] = it.toMutableSet()
                }
            // Rebuilds the oldest record for each restored order; an order with no restored URLs
            // gets no record.
            SyncOrder.LATEST_LAST_MESSAGE.let { order -> synchronized(orderLocks[order.numValue]) {
                    setupOldestChannelComparisonData(order)
                }
            }
            SyncOrder.CHRONOLOGICAL.let { order -> synchronized(orderLocks[order.numValue]) {
                    setupOldestChannelComparisonData(order)
                }
            }
            SyncOrder.CHANNEL_NAME_ALPHABETICAL.let { order ->
                synchronized(orderLocks[order.numValue]) {
                    setupOldestChannelComparisonData(order)
                }
            }
        }
    }

    internal companion object {
        /**
         * Read from preferences on every access and false when absent, so a flag set by
         * setSyncCompleted2 is seen by the next check.
         */
        val isChannelSyncComplete: Boolean
            get() {
                return (
                        PreferenceUtils.getBoolean(
                            SyncPreferences.instance,
                            "KEY_CHANNEL_SYNC_COMPLETE"
                        ) ?: false
                        )
            }
    }

    /**
     * Does nothing once sync is complete. Otherwise it merges into a copy of the existing set. For
     * example, stored {a, b} plus [b, c] gives {a, b, c}. A null list still rewrites the stored
     * value and recomputes the oldest record.
     */
    internal fun addSyncedChannels(order: SyncOrder, channelUrls: List<String>?) {
        val syncDone = isChannelSyncComplete
        Logger2.debugWithTag(LogCategory.CHANNEL_SYNC, "syncDone: $syncDone, order : $order, added : ${channelUrls?.size}")
        if (syncDone) {
            return
        }
        val updated = syncedChannelUrls[order]?.toMutableSet() ?: mutableSetOf()
        channelUrls?.let { updated.addAll(it) }

        syncedChannelUrls[order] = updated

        // Any other order, METADATA_VALUE_ALPHABETICAL included, shares the chronological key.
        val key = when (order) {
            SyncOrder.LATEST_LAST_MESSAGE -> "KEY_SYNCED_CHANNEL_URLS_BY_LASTMESSAGE"
            SyncOrder.CHANNEL_NAME_ALPHABETICAL -> "KEY_SYNCED_CHANNEL_URLS_BY_ALPHABETICAL"
            else -> "KEY_SYNCED_CHANNEL_URLS_BY_CHRONOLOGICAL"
        }
        // Written as one comma-joined string, the format init splits back apart.
        PreferenceUtils.putString(SyncPreferences.instance, key, updated.toList().joinToString(","))

        // Recomputed under the same per-order lock that getOldestChannelData reads under.
        synchronized(orderLocks[order.numValue]) {
            setupOldestChannelComparisonData(order)
        }
    }

    @Synchronized
    override fun stopChannelSync() {
        Logger2.debugWithTag(
            LogCategory.CHANNEL_SYNC,
            ">> ChannelSyncManager::stopChannelSync(). sync done: $isChannelSyncComplete"
        )
        stopQuerySync2()
        stopChangelogsSync2()
        (context.authClient as AuthClient).sdkContext.eventBus.remove(connectionHandlerId)
    }

    /**
     * Builds a new query that keeps the caller's order but widens every filter, so empty, frozen
     * and deleted channels of all types are fetched.
     */
    private fun createQueryWithFilters(channelQuery: ChannelQuery): ChannelQuery {
        val order = channelQuery.order
        val key = SyncKeys.tokenKey(order)
        // The token saved for this order is attached to the new query as savedToken.
        val savedToken = PreferenceUtils.getString(SyncPreferences.instance, key) ?: ""
        // The larger of the two wins: a query limit of 20 becomes 40, while 100 stays 100.
        val limit = max(channelQuery.limit, queryLimit)
        val params = QueryParams(
            order = channelQuery.order,
            includeEmpty = true,
            includeFrozen = true,
            includeDeleted = true,
            uiState = ChatUiState.ALL,
            deskChannelFilter = ChannelVisibilityFilter.ALL,
            deskChannelType = ChannelMemberFilter.ALL,
            channelTypeFilter = ChannelTypeFilter.ALL,
            channelStatusFilter = ChannelStatusFilter.ALL,
            limit = limit
        )
        // Only LATEST_LAST_MESSAGE reads the chat-notification preference, which defaults to
        // false; only METADATA_VALUE_ALPHABETICAL copies the metadata value.
        when (channelQuery.order) {
            SyncOrder.LATEST_LAST_MESSAGE -> {
                params.includeChatNotifications =
                    PreferenceUtils.getBoolean(SyncPreferences.instance, "KEY_CHANGELOG_INCLUDE_CHAT_NOTIFICATIONS")
                        ?: false
            }

            SyncOrder.METADATA_VALUE_ALPHABETICAL -> {
                params.metadataValue = (channelQuery.metadataValue)
            }

            else -> {}
        }

        // Set after construction, so AI-agent and desk channels are included whatever the
        // constructor defaults are.
        params.aiAgentChannelFilter = ChannelFilter.INCLUDE
        params.deskChannelFilter = ChannelVisibility.INCLUDE

        return ChannelQuery(context, sessionStore as ChannelManager, params).also { query -> query.savedToken = savedToken }
    }

    @Synchronized
    // init sync for each order
    fun createChannelSync(query: ChannelQuery) {
        Logger2.debugWithTag(LogCategory.CHANNEL_SYNC, "createChannelSync. query order: ${query.order}")

        val channelSync = QuerySync(context, sessionStore as ChannelManager, createQueryWithFilters(query), "csm_${query.order}")
        // With retries off, a failed task stays failed until startChannelSync or startQuerySync2
        // submits another.
        channelSync.shouldRetry = false

        val order = query.order

        val existingTask = querySyncs[order]
        // While a sync for this order is RUNNING, it keeps its slot and the one just built is
        // dropped unstarted.
        if (existingTask == null || existingTask.state != TaskState.RUNNING) {
            Logger2.debugWithTag(LogCategory.CHANNEL_SYNC, "set new channelSync for order: ${query.order}")
            querySyncs[order] = channelSync
        }
    }

    internal fun getOldestChannelData(order: SyncOrder): OldestChannelData? {
        // Null until setupOldestChannelComparisonData has found at least one group channel for the
        // order.
        return synchronized(orderLocks[order.numValue]) { oldestChannelData[order] }
    }

    @Synchronized
    // start each order sync
    override fun startChannelSync(runChangeLogsSync: Boolean) {
        Logger2.logAll(
            LogCategory.CHANNEL_SYNC,
            Pair(
                LogLevel.DEBUG,
                ">> ChannelSyncManager::startChannelSync(). useCache: ${(context.localCacheEnabled as AtomicBoolean).get()}, " +
                        "userId: ${context.currentUser?.data?.userId}"
            ),
            Pair(
                LogLevel.INTERNAL, ">> ChannelSyncManager::startChannelSync(). " +
                        "useCache: ${(context.localCacheEnabled as AtomicBoolean).get()}, disabled: false, " +
                        "userId: ${context.currentUser?.data?.userId}"
            )
        )

        // With local cache off, everything is stopped instead of started.
        if ((context.localCacheEnabled as AtomicBoolean).get()) {
            if (context.hasNoUser()) {
                Logger2.debugWithTag(
                    LogCategory.CHANNEL_SYNC,
                    "-- return (A user is not exists. Connection must be made first.)"
                )
                stopChannelSync()
                return
            }
            (context.authClient as AuthClient).sdkContext.eventBus.put(
                connectionHandlerId,
                CollectionEventSource(this),
                true
            )

            // Yields null when the key was never written, rather than the default 0.
            val fastestCompleteOrderId = SyncPreferences.instance.preferences()
                ?.takeIf { it.contains("KEY_FASTEST_COMPLETED_ORDER") }
                ?.getInt("KEY_FASTEST_COMPLETED_ORDER", 0)

            // A stored id that matches no order falls back to LATEST_LAST_MESSAGE.
            val fastestOrder = if (fastestCompleteOrderId == null) null
                else SyncOrder.values().find { it.numValue == fastestCompleteOrderId }
                    ?: SyncOrder.LATEST_LAST_MESSAGE

            // When complete with a known fastest order, only that order's changelog sync runs. If
            // complete with no stored order, the loop below runs, but startQuerySync2 returns at
            // once, so only changelog syncs start.
            if (isChannelSyncComplete && fastestOrder != null) {
                if (runChangeLogsSync) {
                    startChangelogsSync(fastestOrder)
                }
            } else {
                querySyncs.forEach { (order, querySync) ->
                    Logger2.debugWithTag(
                        LogCategory.CHANNEL_SYNC,
                        "order: $order, channelSync running: $querySync"
                    )

                    // Resubmits when either the order is not marked running or its task is not
                    // RUNNING; after stopQuerySync2 clears the marks, every registered sync is
                    // resubmitted.
                    if (!runningQueryOrders.contains(order) || querySync.state != TaskState.RUNNING) {
                        startQuerySync2(querySync, order)
                    }

                    // startChangelogsSync skips any order whose changelog sync is still CREATED or
                    // RUNNING.
                    if (runChangeLogsSync) {
                        startChangelogsSync(order)
                    }
                }
            }
        } else {
            stopChannelSync()
        }
    }

    /**
     * Stores the completion flag and this order as the fastest, then drops the stored URL lists
     * and stops query syncs; changelog syncs keep running. The int is written with apply, so it is
     * saved asynchronously.
     */
    fun setSyncCompleted2(order: SyncOrder) {
        Logger2.debugWithTag(
            LogCategory.CHANNEL_SYNC,
            ">> ChannelSyncManager::setSyncCompleted() order=$order"
        )
        PreferenceUtils.putBoolean(SyncPreferences.instance, "KEY_CHANNEL_SYNC_COMPLETE", true)
        SyncPreferences.instance.preferences()
            ?.edit()
            ?.putInt("KEY_FASTEST_COMPLETED_ORDER", order.numValue)
            ?.apply()
        PreferenceUtils.remove(SyncPreferences.instance, "KEY_SYNCED_CHANNEL_URLS_BY_ALPHABETICAL")
        PreferenceUtils.remove(SyncPreferences.instance, "KEY_SYNCED_CHANNEL_URLS_BY_LASTMESSAGE")
        PreferenceUtils.remove(SyncPreferences.instance, "KEY_SYNCED_CHANNEL_URLS_BY_CHRONOLOGICAL")
        stopQuerySync2()
    }

    /**
     * Callers in this class hold the order's lock. URLs with no loaded GroupChannel are dropped,
     * and the rest are sorted by createComparator. For LATEST_LAST_MESSAGE, last messages at 300,
     * 100 and 200 sort ascending, so the channel at 100 becomes the record. If nothing remains,
     * the previous record is left as is.
     */
    fun setupOldestChannelComparisonData(order: SyncOrder) {
        Logger2.info(
            "setupOldestChannelComparisonData: $order, syncCompleted: ${isChannelSyncComplete}"
        )
        if (isChannelSyncComplete) return
        syncedChannelUrls[order]
            ?.map { channelDataSource.getChannel(it) }
            ?.mapNotNull { it as? GroupChannel }
            ?.sortedWith(createComparator(order))
            ?.firstOrNull()
            ?.let {
                // lastUpdateAt is 0 when the channel has no valid last message.
                OldestChannelData(it.url, it.createdAt, it.getValidLastMessage()?.createdAt ?: 0L, it.name, it.data)
            }
            ?.also {
                oldestChannelData[order] = it
                Logger2.verbose("new oldest data for $order = ${oldestChannelData[order]}")
            }
    }

    // change logs sync for each order
    private fun startChangelogsSync(order: SyncOrder) {
        Logger2.debugWithTag(LogCategory.CHANNEL_SYNC, "ChannelChangeLogsSync start: $order")
        // A finished or disposed sync is replaced; one still CREATED or RUNNING blocks a second.
        val oldSync = changelogSyncs[order]
        if (oldSync?.state == TaskState.CREATED || oldSync?.state == TaskState.RUNNING) {
            Logger2.debugWithTag(LogCategory.CHANNEL_SYNC, "ChannelChangeLogsSync already running: $order")
            return
        }

        val changelogsParams = ChangelogParams().apply {
            includeChatNotifications =
                PreferenceUtils.getBoolean(SyncPreferences.instance, "KEY_CHANGELOG_INCLUDE_CHAT_NOTIFICATIONS") ?: false
            aiAgentChannelFilter = ChannelFilter.EXCLUDE
            deskChannelFilter = ChannelVisibility.EXCLUDE
            includeDeleted = true
            includeEmpty = true
        }

        // Overrides the two filters set just above, so the sync is sent with INCLUDE for both.
        changelogsParams.apply {
            aiAgentChannelFilter = ChannelFilter.INCLUDE
            deskChannelFilter = ChannelVisibility.INCLUDE
        }

        val logger = ChangelogSyncTask(25, this, order, false)

        val changelogSync = ChangelogSync(context, sessionStore as ChannelManager, changelogsParams, logger)
        changelogSync.shouldRetry = false
        // Registered before submission so a concurrent start sees it; removed again if submission
        // throws.
        changelogSyncs[order] = changelogSync

        // shutdown in finally lets the submitted task finish but accepts nothing more, so the
        // thread ends with the task.
        val executor = Executors.newSingleThreadExecutor(NamedThreadFactory2("csm-clse"))
        try {
            executor.submit(
                TaskRunnable(changelogSync, order, this, 9)
            )
        } catch (e: Exception) {
            Logger2.logError(
                LogCategory.CHANNEL_SYNC,
                "submit changelogsSync for $order " +
                        " error: ${Logger2.stackTraceOf(e)}."
            )
            // Removing the entry lets the next start try again for this order.
            changelogSyncs.remove(order)
        } finally {
            executor.shutdown()
        }
    }

    // start channel sync for each order
    private fun startQuerySync2(query: QuerySync, order: SyncOrder) {
        Logger2.debugWithTag(
            LogCategory.CHANNEL_SYNC,
            ">> ChannelSyncManager::startQuerySync() order=$order. syncCompleted: $isChannelSyncComplete"
        )
        // Nothing is submitted once sync is complete, and the order is not marked as running.
        if (isChannelSyncComplete) return
        // An existing set is kept; only a missing order gets an empty one.
        if (!syncedChannelUrls.containsKey(order)) {
            syncedChannelUrls[order] = HashSet()
        }
        runningQueryOrders.add(order)
        val executor = Executors.newSingleThreadExecutor(NamedThreadFactory2("csm-cse"))

        try {
            executor.submit(
                TaskRunnable(query, this, order, 8)
            )
        } catch (e: Exception) {
            Logger2.logError(
                LogCategory.CHANNEL_SYNC,
                "submit channelSync for $order " +
                        "error: ${Logger2.stackTraceOf(e)}."
            )
            // Registers a replacement built from the same query unless a RUNNING sync holds the
            // slot, and clears the mark so the next start resubmits. The call reenters this
            // instance's monitor, which Kotlin's synchronized allows.
            createChannelSync(query.query)
            runningQueryOrders.remove(order)
        } finally {
            executor.shutdown()
        }
    }

    private fun stopChangelogsSync2() {
        Logger2.debugWithTag(
            LogCategory.CHANNEL_SYNC,
            ">> ChannelSyncManager::stopChangelogsSync(). sync done: $isChannelSyncComplete"
        )
        // Each sync is disposed before the map is cleared, so none is left running unreferenced.
        changelogSyncs.values.forEach { it.dispose() }
        changelogSyncs.clear()
    }

    // stop query sync for each order
    private fun stopQuerySync2() {
        Logger2.debugWithTag(
            LogCategory.CHANNEL_SYNC,
            ">> ChannelSyncManager::stopQuerySync(). sync done: $isChannelSyncComplete"
        )
        // Clearing querySyncs leaves startChannelSync nothing to run until createChannelSync
        // registers orders again.
        querySyncs.values.forEach { query ->
            query.dispose()
        }
        querySyncs.clear()
        runningQueryOrders.clear()
    }

}

/**
 * Data of the oldest synced channel of an order, kept for comparison with other channels.
 */
internal data class OldestChannelData(
    val url: String,
    val created: Long,
    val lastUpdateAt: Long,
    val name: String,
    val data: String? = null
)

private class SortByChronologicalComparator : Comparator<GroupChannel> {
    /**
     * A null channel counts as created at 0, so creation times 5, 2 and 9 sort as 2, 5, 9.
     */
    override fun compare(o1: GroupChannel?, o2: GroupChannel?): Int {
        val o1Created = o1?.createdAt ?: 0L
        val o2Created = o2?.createdAt ?: 0L

        return o1Created.compareTo(o2Created)
    }
}

/**
 * Orders channels by last-message time, scaled by direction, and breaks ties with sameOne. With
 * direction 1, times 500 and 300 give -1, so 500 sorts first.
 */
private class SortComparator(val direction: Int, order: SyncOrder) : Comparator<GroupChannel> {
    /**
     * The tie-breaker is by name for the alphabetical order and by creation time for every other
     * order.
     */
    private val sameOne: Comparator<GroupChannel> =
        if (order == SyncOrder.CHANNEL_NAME_ALPHABETICAL) {
            GroupChannelListAlphabeticalComparator()
        } else {
            SortByChronologicalComparator()
        }

    override fun compare(o1: GroupChannel?, o2: GroupChannel?): Int {
        val o1LastUpdate = o1?.getValidLastMessage()?.createdAt ?: 0L
        val o2LastUpdate = o2?.getValidLastMessage()?.createdAt ?: 0L

        // A null on either side compares as equal, even though sameOne handles nulls itself.
        return if (o1 == null || o2 == null) {
            0
        } else if (o1LastUpdate == o2LastUpdate) {
            sameOne.compare(o1, o2)
        } else if (o1LastUpdate > o2LastUpdate) {
            -1 * direction
        } else {
            1 * direction
        }
    }
}

/**
 * The when has no else, so adding a SyncOrder constant requires a branch here before it compiles.
 */
private fun createComparator(order: SyncOrder): Comparator<GroupChannel> {
    return when (order) {
        // Direction 1 gives a descending last-message order; LATEST_LAST_MESSAGE uses -1 for an
        // ascending one. CHRONOLOGICAL sorts by creation time ascending.
        SyncOrder.CHANNEL_NAME_ALPHABETICAL -> SortComparator(1, order)
        SyncOrder.LATEST_LAST_MESSAGE -> SortComparator(-1, order)
        SyncOrder.METADATA_VALUE_ALPHABETICAL -> SortComparator(1, order)
        SyncOrder.CHRONOLOGICAL -> SortByChronologicalComparator()
    }
}

private class GroupChannelListAlphabeticalComparator : Comparator<GroupChannel> {
    /**
     * String.compareTo is case-sensitive, so "Zeta" sorts ahead of "alpha".
     */
    override fun compare(o1: GroupChannel?, o2: GroupChannel?): Int {
        // A null channel sorts as an empty name, ahead of every named channel.
        return (o1?.name ?: "").compareTo(o2?.name ?: "")
    }
}
