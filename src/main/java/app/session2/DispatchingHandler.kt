package app.session2

import app.dispatch2.SyncOwner
import cache.upsert
import app.request.ChannelChangelogs
import app.request.Command2
import app.request.MessageChangeLogsResult as MessageChangelogs
import app.request.Observer
import app.message.send.SyncResult
import app.channel.BaseChannel
import app.channel.ChannelResultCallback
import app.channel.ChannelType
import app.channel.ErrorBroadcast
import app.channel.FailureEventWrapper
import app.channel.GetChannelTask
import app.channel.GroupChannel
import app.channel.OpenChannel
import app.channel.callbacks.ChangeAction
import app.channel.callbacks.DispatchLambda
import collection.DispatchingCallback
import app.channel.callbacks.SyncStrategy
import collection.TimedRequest
import app.tasks2.ChannelTasks
import app.context.SendbirdContext
import continuation.PendingContinuation
import coroutine.ScopeHandle
import dao.MessageDao
import delivery.DispatchHelper
import event.MessageUpdateEvent
import exception.CodedException
import app.exception.InvalidArgumentException
import executor.SyncExecutor
import app.handler.CompletionHandler
import sdk.auth.GsonHolder
import keys.SyncKeys
import app.log.Logger2
import app.log.LogCategory
import app.message.send.MessageDaoImpl
import app.message.send.MessageRepository
import app.message.BaseMessage
import app.message.PollEvent
import app.message.SendingStatus
import operation.DaoOperation
import poll.MessageExtra
import sync.SyncPreferences
import prefs.PreferenceUtils
import push.PushDeviceInfo
import push.PushManager
import app.query.SyncOrder
import app.units.ApiResponse
import app.units.ErrorResponse
import response.MessageResponse
import response.ResponseHandler
import app.units.SuccessResponse
import response.TimeoutLock
import result.CallResult
import rx.functions.Action1 as Callback
import rx.FileUploadListener
import app.context.ChatSession
import app.stats.LocalCacheEventStat
import app.stats.MeasuredOn
import app.stats.StatsManager as StatCollector
import app.stats.StatEvent
import store.LocalCache
import app.channel3.ChannelSyncManager
import sync.SyncParams
import timeout.TimeoutListener

import com.dordavel.channel.plugin.android.action.ChatAction
import com.dordavel.channel.plugin.android.activity.chat.ChatActivity
import com.dordavel.channel.plugin.android.activity.chat.model.ChatLanguageChangeLogItem
import com.dordavel.channel.plugin.android.activity.chat.model.ChatMessageItem
import com.dordavel.channel.plugin.android.activity.chat.model.SendFilesItem
import com.dordavel.channel.plugin.android.activity.chat.model.SendTextItem
import com.dordavel.channel.plugin.android.activity.chat.viewholder.HostMessageHolder
import com.dordavel.channel.plugin.android.manager.VideoSignal
import com.dordavel.channel.plugin.android.model.etc.TranslationInfo
import com.dordavel.channel.plugin.android.model.repo.UserRepo
import com.dordavel.channel.plugin.android.model.rest.File
import com.dordavel.channel.plugin.android.network.ApiCaller
import com.dordavel.channel.plugin.android.network.RetrofitException
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.listener.OnIconButtonClickListener
import com.dordavel.channel.plugin.android.view.video_player.AbsVideoPlayerView

import io.channel.plugin.android.extension.CoroutineUtilsKt
import io.channel.plugin.android.feature.chat.ChatPresenter
import io.channel.plugin.android.feature.lounge.screens.chats.ChatsScreenPresenter


import kotlin.jvm.internal.Ref

import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

// The branches of the merged handler that the SDK and the plugin reach; the whole class is in
// app/session2/pending/DispatchingHandler.kt until its other branches' classes build.
// One shared implementation for many small callbacks; [kind] selects which callback an instance performs.
class DispatchingHandler(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : TimeoutListener, ResponseHandler, DaoOperation, Observer<Any?>, Callback<Any?>, OnIconButtonClickListener, ApiCaller.SuccessFunction<Any?>, ApiCaller.CompleteFunction, ApiCaller.ErrorFunction {
    override fun onTimeout() {
        val request = target as TimedRequest
        val handler = payload as ResponseHandler
        Logger2.debug("timeout handler timed out")
        // The timeout handler is cleared on the request before the inner handler runs, so the
        // request no longer holds this timeout.
        request.timeoutHandler = null
        handler.onTimeout()
    }

    override fun call() {
        when (kind) {
            27 -> ChatPresenter.o(target as ChatPresenter, payload as SendTextItem)
            else -> ChatsScreenPresenter.g(target as ChatsScreenPresenter, payload as String)
        }
    }

    override fun onResponse(response: ApiResponse) {
        when (kind) {
            0 -> {
                val result = target as Ref.ObjectRef<Any?>
                val lock = payload as TimeoutLock

                // Only a success stores its value; on error the result keeps whatever it held, and
                // the lock is released either way.
                if (response is SuccessResponse) {
                    result.element = response.value
                }

                Logger2.trace(">> TimeoutLock::release($lock)")

                // The timer is stopped before the latch is counted down, so a waiting thread is
                // woken only once the timeout can no longer fire.
                lock.stopTimer()
                (lock.latch as CountDownLatch).countDown()
            }

            1 -> {
                val pushManager = target as PushManager
                val pushDeviceInfo = payload as PushDeviceInfo

                if (response is SuccessResponse) {
                    Logger2.debug("updating device push info succeeded " + response.value)
                    // The in-memory device info and the saved preference are updated only on
                    // success; a failure leaves both as they were.
                    pushManager.pushDeviceInfo = pushDeviceInfo

                    val jsonStr = GsonHolder.gson.toJson(pushDeviceInfo)
                    PreferenceUtils.putString(
                        SyncPreferences.PUSH,
                        "KEY_PUSH_DEVICE_INFO",
                        jsonStr
                    )
                } else if (response is ErrorResponse) {
                    Logger2.debug("updating device push info failed " + response.exception)
                }
            }

            else -> {
                val channel = this.target as OpenChannel
                val handler = this.payload as CompletionHandler?

                when (response) {
                    is SuccessResponse -> {
                        // The channel is cached only while a session exists.
                        if (ChatSession.current() != null) {
                            val cache = OpenChannel.cache
                            // The shared cache is locked while the channel is put.
                            synchronized(cache) {
                                cache.put(channel.url, channel)
                            }
                        }

                        val wrapper = ChannelResultCallback(handler)

                        val channelType = ChannelType.OPEN
                        val channelUrl = channel.url

                        Logger2.debug("getChannel(channelType: $channelType, isInternal: false, channelUrl: $channelUrl, allowCache: false)")

                        // An empty URL fails at once with code 5 instead of submitting a task.
                        val broadcast = if (channelUrl.isEmpty()) {
                            val exception = InvalidArgumentException("channelUrl shouldn't be empty.", 5)
                            Logger2.warning(exception.message)

                            ErrorBroadcast(exception, 1)
                        } else {
                            val channelManager = channel.channelManager
                            if (ChannelTasks.submit(
                                    channelManager.executor,
                                    GetChannelTask(channelManager, channelType, channelUrl, wrapper, 1)
                                ) != null
                            ) {
                                // When the task is accepted, its result reaches the handler
                                // through the task itself, so nothing is delivered here.
                                return
                            }
                            // Reaching this point means the executor refused the task; the handler
                            // gets error 800220 instead.
                            val exception = CodedException("Couldn't handle getChannel() in worker.", 800220)
                            ErrorBroadcast(exception, 1)
                        }

                        DispatchHelper.deliver(wrapper, broadcast)
                    }

                    is ErrorResponse -> {
                        // An error response is passed on to the handler without fetching the
                        // channel.
                        val event = FailureEventWrapper(response, 1)
                        DispatchHelper.deliver(handler, event)
                    }
                }
            }
        }
    }

    override fun onButtonClick() {
        ChatActivity.T(target as ChatActivity, payload as File)
    }

    override fun onNext(value: Any?) {
        when (kind) {
            14 -> {
                val channelSync = this.target as ChannelSyncManager
                val order = this.payload as SyncOrder
                val result = value as ChannelChangelogs
                val category = LogCategory.CHANNEL_SYNC

                Logger2.log(
                    category,
                    "channel changelogs callback. result: $result"
                )

                // A token is saved only when the result carries one, under a key chosen by the
                // sync order, so each order resumes from its own token.
                result.token?.let {
                    val key = when (order) {
                        SyncOrder.LATEST_LAST_MESSAGE -> "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_LASTMESSAGE"
                        SyncOrder.CHANNEL_NAME_ALPHABETICAL -> "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_ALPHABETICAL"
                        else -> "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_CHRONOLOGICAL"
                    }

                    PreferenceUtils.putString(SyncPreferences.CHANNEL_SYNC, key, it)
                }

                // Completion is checked once without the lock and again inside it, so work stops
                // when another thread finished the sync meanwhile.
                if (!ChannelSyncManager.isChannelSyncComplete()) synchronized(channelSync) {
                    val done = ChannelSyncManager.isChannelSyncComplete()

                    Logger2.log(
                        category,
                        "syncDone: $done, order : $order, updated: ${result.updatedUrls.size}, deleted: ${result.deletedUrls.size}"
                    )

                    // Nothing is re-synced when the changelog is empty or the sync is already
                    // complete.
                    if ((result.updatedUrls.isNotEmpty() || result.deletedUrls.isNotEmpty()) && !done) {
                        val updatedChannels = result.updatedUrls.mapNotNull { channelUrl ->
                            val channel = channelSync.channelCache.getChannel(channelUrl)

                            // Only group channels are synced here.
                            if (channel is GroupChannel) {
                                channel
                            } else {
                                null
                            }
                        }

                        val config = channelSync.syncConfig(order)
                        // Each updated group channel starts its own sync whose callback is another
                        // instance of kind 14 for the same order; channels are then grouped by the
                        // action that call returns.
                        val grouped = updatedChannels.groupBy { channel ->
                            val inChatScreen =
                                ChannelSyncManager.isChannelSyncComplete()
                                    .not()
                            val savedToken =
                                PreferenceUtils.getString(
                                    SyncPreferences.CHANNEL_SYNC,
                                    SyncKeys.tokenKey(order)
                                )
                            SyncExecutor.execute(
                                SyncParams(
                                    order,
                                    channel,
                                    config,
                                    inChatScreen,
                                    savedToken == null || savedToken.length == 0,
                                    DispatchingCallback(14, channelSync, order)
                                )
                            )
                        }

                        // Only channels grouped as added join the synced set; deleted URLs are
                        // removed after, so a URL both added and deleted ends up absent.
                        val added = grouped[ChangeAction.ADD] ?: emptyList()

                        // Works on a copy of the set for this order and stores it back, so the
                        // shared set is replaced whole instead of changed in place.
                        val syncedNow = channelSync.syncedUrls[order]?.toMutableSet() ?: LinkedHashSet()

                        syncedNow.addAll(added.map { it.url })
                        syncedNow.removeAll(result.deletedUrls.toSet())

                        channelSync.syncedUrls[order] = syncedNow

                        val key = when (order) {
                            SyncOrder.LATEST_LAST_MESSAGE -> "KEY_SYNCED_CHANNEL_URLS_BY_LASTMESSAGE"
                            SyncOrder.CHANNEL_NAME_ALPHABETICAL -> "KEY_SYNCED_CHANNEL_URLS_BY_ALPHABETICAL"
                            else -> "KEY_SYNCED_CHANNEL_URLS_BY_CHRONOLOGICAL"
                        }

                        // Synced URLs persist as one comma-joined string per order, with null URLs
                        // dropped.
                        PreferenceUtils.putString(
                            SyncPreferences.CHANNEL_SYNC,
                            key,
                            syncedNow.filterNotNull().joinToString(",")
                        )

                        // The order's own lock keeps two syncs of the same order from running
                        // together.
                        synchronized(channelSync.syncLocks[order.numValue]) {
                            channelSync.runSync(order)
                        }
                    }
                }

                val updatedCount = result.updatedUrls.size
                val deletedUrls = result.deletedUrls

                Logger2.debug("appendChannelChangelogSyncLocalCacheEventStat(updated: $updatedCount, deleted: ${deletedUrls.size})")

                val context = channelSync.context

                // The stat is recorded only when a session exists and its user has an id.
                context.session()?.let { session ->
                    session.user.userId?.let { userId ->
                        val updated = result.updatedUrls.size
                        val deletedCount = deletedUrls.size
                        // A changelog with no updates and no deletions counts as a cache hit; any
                        // change counts as a miss.
                        val noChanges = updated + deletedCount == 0
                        val event = if (noChanges)
                            StatEvent.CACHE_HIT
                        else
                            StatEvent.CACHE_MISS

                        val stat = LocalCacheEventStat(
                            key = "",
                            _createdOn = 0L,
                            feature = MeasuredOn.CHANNEL_CHANGE_LOG_SYNC,
                            event = event,
                            numberOfData = updated.toLong(),
                            logData = deletedCount.toString(),
                            cacheUpdated = (context.localCacheEnabled as AtomicBoolean).get(),
                            userId = userId
                        )

                        channelSync.statCollector.appendStat(stat)
                    }
                }
            }

            23 -> {
                val result = value as MessageChangelogs
                val messageRepository = this.target as MessageRepository

                val messages = result.updatedMessages.size
                val deletedMessageIds = result.deletedMessageIds.size
                val token = result.token

                Logger2.verbose("++ updatedMessages size=$messages, deletedMessageIds size=$deletedMessageIds, token=$token")

                val messageCache = messageRepository.messageCache
                // Messages are split by whether the cache accepts them; only accepted ones are
                // written to the cache.
                val (_updatedMessages, filteredOut) = result.updatedMessages.partition { updatedMessage ->
                    messageCache.accepts(updatedMessage)
                }
                // Messages the cache does not accept are reported as deleted.
                val _deletedMessageIds = result.deletedMessageIds + filteredOut.map {
                    it.messageId
                }

                // The cache is written before the callback, so the callback sees the stored state.
                messageCache.upsert(_updatedMessages)

                val callbackSlot = payload as DispatchLambda<MessageResponse<MessageChangelogs>>?

                callbackSlot?.run {
                    val transformed = MessageChangelogs(
                        _updatedMessages,
                        _deletedMessageIds, result.hasMore, token, result.timestamp
                    )

                    this.onResult(MessageResponse(transformed))
                }
            }

            else -> {
                value as SyncResult
                val owner = payload as SyncOwner
                val account = (this.target as Command2).source.key()
                val type = MeasuredOn.BACK_SYNC
                val count = ((owner.context as SendbirdContext).localCache as LocalCache).messageStats.count

                (owner.statCollector as StatCollector).appendStat(
                    LocalCacheEventStat(
                        account, -1L, type,
                        StatEvent.CACHE_FETCH, count,
                        SyncStrategy.CACHE_AND_REPLACE_BY_API.name, true, null
                    )
                )
            }
        }
    }

    override fun applyToStore(dao: MessageDao): Any? {
        val messageDao = dao as MessageDaoImpl

        when (kind) {
            6 -> {
                messageDao.updatePoll(
                    target as String,
                    payload as MessageExtra
                )
                // Returns Unit so callers get a non-null result even though the update gives none.
                return Unit
            }

            7 -> {
                return messageDao.upsertMessages(
                    (target as BaseChannel).resolveUrl(),
                    payload as List<BaseMessage>
                )
            }

            8 -> {
                return messageDao.findByStatus(target as String, payload as SendingStatus?)
            }

            9 -> {
                val channelUrl = target as String
                val pollEvent = payload as PollEvent
                // The stored message is updated only when the poll event applies to it; a missing
                // message or a rejected event returns null and writes nothing.
                val unsafe = messageDao.findMessage(pollEvent.messageId, channelUrl, false)
                val allowed = (unsafe?.applyEvent(pollEvent) ?: false)

                return if (allowed) {
                    unsafe?.let {
                        messageDao.upsertMessage(channelUrl, it)
                        unsafe
                    }
                } else {
                    null
                }
            }

            10 -> {
                return messageDao.findAllByStatus(target as List<String>, payload as SendingStatus?)
            }

            11 -> {
                messageDao.votePoll(
                    target as String,
                    payload as MessageExtra
                )
                return Unit
            }

            else -> {
                val channelUrl = target as String
                val messageUpdateEvent = payload as MessageUpdateEvent
                // Same rule as for poll events: the message is saved back only when the update
                // applies, else null is returned.
                val unsafe = messageDao.findMessage(messageUpdateEvent.messageId, channelUrl, false)
                val allowed = (unsafe?.applyUpdate(messageUpdateEvent) ?: false)

                return if (allowed) {
                    unsafe?.let {
                        messageDao.upsertMessage(channelUrl, it)
                        unsafe
                    }
                } else {
                    null
                }
            }
        }
    }

    override fun call(e: RetrofitException) {
        ChatPresenter.k(target as ChatPresenter, payload as ChatMessageItem, e)
    }

    override fun call(t: Any?) {
        when (kind) {
            18 -> {
                val processor = this.payload as FileUploadListener
                val progress = t as Int
                ChatAction.b(this.target as SendFilesItem, processor, progress)
            }

            20 -> {
                val remote = this.payload as List<String>
                val language = t as TranslationInfo

                HostMessageHolder.g(this.target as HostMessageHolder, remote, language)
            }

            21 -> AbsVideoPlayerView.a(target as AbsVideoPlayerView, payload as String, t as VideoSignal)
            25 -> CoroutineUtilsKt.a(
                target as ScopeHandle,
                payload as PendingContinuation<Unit>,
                t as CallResult
            )
            else -> ChatPresenter.u(target as ChatLanguageChangeLogItem, payload as ChatPresenter, t as UserRepo)
        }
    }
}
