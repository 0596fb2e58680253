/*
 * Pages through the current user's group channel list from the server in the background, one
 * request per loop pass, for as long as the base task runs, the local cache is enabled and the
 * query still reports more pages. Each page request is built from the query's filters and its
 * token. The returned channels are stamped with the response ts, upserted through the
 * ChannelManager, read back from the repository and passed to the observer with the new token and
 * hasNext. The query's token and hasNext are the shared state: nextBlocking advances them,
 * isRunning reads them, and run's finally uses hasNext to choose between DONE and DISPOSED.
 */
package app.request

import app.channel.GroupChannel
import app.channel2.Scope
import app.channel3.ChannelManager
import app.context.SendbirdContext
import app.log.LogCategory
import app.log.Logger2
import app.units.ErrorResponse
import app.units.SuccessResponse
import app.query.ChannelQuery
import com.google.gson.JsonObject
import app.exception.ErrorDetail
import failures.IllegalStateError
import util.JsonUtils
import keys.SyncKeys
import prefs.PreferenceUtils
import requests.MessageSyncRequest
import socket.OkHttpType
import sync.SyncPreferences

internal class ChannelSync(
    context: SendbirdContext,
    channelManager: ChannelManager,
    val query: ChannelQuery,
    val syncTag: String,
) : ChannelSyncBase(context, channelManager) {
    override val name: String = this::class.simpleName ?: ""

    /**
     * Fixed at false, so nextBlocking upserts with Scope.DB, never Scope.MEMORY_AND_DB.
     */
    val useMemoryDb: Boolean = false

    /**
     * Copied onto each request and cleared only after a successful page, so a failed first request
     * is still sent as the first run on the next try.
     */
    private var isFirstRun = true

    override val isRunning: Boolean
        get() {
            Logger2.devWithTag(
                LogCategory.CHANNEL_SYNC,
                "lifeCycle: $lifeCycle, useCache: ${context.localCacheEnabled.get()}, hasNext: ${query.hasNext}")
            // The loop stops as soon as any of the three turns false, including when the last page
            // has cleared query.hasNext or the cache is disabled mid-run.
            return super.isRunning && context.localCacheEnabled.get() && query.hasNext
        }

    @Synchronized
    override fun run(observer: Observer<in BackSyncResult>) {
        Logger2.debugWithTag(
            LogCategory.CHANNEL_SYNC,
            "[$syncTag] query order: ${query.order}, limit: ${query.limit}, hasNext: ${query.hasNext}")

        lifeCycle = TaskState.RUNNING

        try {
            while (isRunning) {
                val resultList = try {
                    nextBlocking()
                } catch (e: Exception) {
                    // Besides resetting the token, the stored token for this order is cleared so
                    // the reset outlasts this task, and hasNext is set back to true so isRunning
                    // lets the loop restart from the first page; any other failure is wrapped in
                    // ErrorDetail and leaves the loop.
                    if (e is ErrorDetail && e.code == 400111) {
                        // When the sync token is invalid, reset the token and sync from scratch
                        query.token = ""
                        PreferenceUtils.putString(
                            SyncPreferences.preferences,
                            SyncKeys.tokenKey(query.order),
                            "")
                        query.hasNext = true
                        continue
                    } else {
                        throw ErrorDetail(cause = e)
                    }
                }
                Logger2.debugWithTag(
                    LogCategory.CHANNEL_SYNC,
                    "[$syncTag] next() result list : ${resultList.size}, hasNext: ${query.hasNext}, token: ${query.token}")

                observer.onNext(ChannelSyncResult(resultList, query.token, query.hasNext))
            }
        } finally {
            // If hasNext is still true, the loop ended early through an error, the base task
            // stopping or the cache being disabled, so the task is DISPOSED; only a fully read
            // list ends DONE.
            if (query.hasNext) {
                lifeCycle = TaskState.DISPOSED
            } else {
                lifeCycle = TaskState.DONE
            }
        }
        Logger2.debugWithTag(LogCategory.CHANNEL_SYNC, "[$syncTag] Finished running")
    }

    /**
     * Fetches one page for query.token. createdAfter and createdBefore with exactly 13 digits are
     * divided by 1000, so 1234567890123 becomes 1234567890, while a 10-digit value passes
     * unchanged.
     */
    @Throws(Exception::class)
    private fun nextBlocking(): ArrayList<GroupChannel> {
        Logger2.devWithTag(
            LogCategory.CHANNEL_SYNC,
            ">> ChannelSync[${syncTag}]::nextBlocking(). hasNext: ${query.hasNext}, token: ${query.token}"
        )

        // Timestamps given in milliseconds (13 digits) are sent in seconds
        val request = MessageSyncRequest(
            query.token,
            query.limit,
            query.includeEmpty,
            query.includeFrozen,
            query.order.value,
            query.metaDataOrderKey,
            query.params.filter,
            null,
            query.memberStateFilter,
            query.nicknameContains,
            query.userIds?.toList(),
            query.channelNameContains,
            query.superChannelFilter,
            query.customTypes?.toList(),
            query.customTypeStartsWith,
            query.channelUrls?.toList(),
            query.includeMetaData,
            query.publicChannelFilter,
            query.unreadChannelFilter,
            query.hiddenChannelFilter,
            query.searchFilter,
            query.metaDataKey,
            query.metaDataValues?.toList(),
            query.metaDataValueStartsWith,
            query.includeNotifications,
            query.createdAfter?.let { if (it.toString().length == 13) it / 1000 else it },
            query.createdBefore?.let { if (it.toString().length == 13) it / 1000 else it },
            context.currentUserId(),
            OkHttpType.BACK_SYNC,
            query.roleFilter,
            query.mutedFilter,
        )
        request.isFirstRun = isFirstRun

        val response = requestOrThrow(request)
        when (response) {
            is SuccessResponse -> {
                val payload = response.value as JsonObject

                // A missing or empty next marks the last page: the empty token is stored and
                // hasNext turns false, which also stops run's loop.
                val token = JsonUtils.getStringOrDefault(payload, "next", "")
                if (token.isEmpty()) {
                    // hasNext = false when token is empty
                    query.hasNext = false
                }
                query.token = token
                isFirstRun = false

                // Each channel object gets the response-level ts added before the upsert.
                val ts = JsonUtils.getLongOrNull(payload, "ts")
                val channels = JsonUtils.getJsonObjectList(payload, "channels")
                channels.forEach {
                    JsonUtils.addProperty(it, "ts", ts)
                }

                val dbScope = if (useMemoryDb) Scope.MEMORY_AND_DB else Scope.DB

                // The upsert gives the stored channels' URLs; the page is those channels.
                return channelManager.upsertGroupChannels(
                    channels,
                    dbScope,
                ).mapNotNullTo(ArrayList()) { channelManager.getChannelRepository().getChannel(it) as? GroupChannel }
            }
            is ErrorResponse -> throw response.exception
            else -> throw IllegalStateError(0x0c)
        }
    }

    override fun toString() = "ChannelSync(query=$query) ${super.toString()}"
}
