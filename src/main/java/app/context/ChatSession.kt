/*
 * Runs the chat side of a session and reacts to connection commands from the auth client's
 * tracker, which this object and its channel manager join at construction. A reconnect restarts
 * local caching, blocking until the start job has run on the single dbExecutor thread, and
 * re-enters cached open channels one reply at a time. Disconnects and logout stop caching by
 * CacheMode. The channel manager and database are built lazily, and destroy2 stops the parts in a
 * fixed order, closing the database last.
 */
package app.context

import app.tasks2.ChannelTasks

import app.channel.BaseChannel

import app.channel2.CacheMode
import app.channel2.ChatDatabaseHelper
import app.channel2.DatabaseHolder

import app.channel3.ChannelManager
import app.channel3.ChannelScope

import app.chat.MultiActionLambda

import app.dispatch3.EventListener

import app.channel.OpenChannel
import app.command2.ChannelEnterCommand
import app.units.ErrorResponse
import socket.Cancellable
import java.util.concurrent.CountDownLatch

import app.log.LogCategory
import app.log.Logger2

import app.message.send.MessageDaoImpl

import app.units.NamedThreadFactory2
import app.transport.ChatClient

import callbacks.DbInitCallback as MessageCache

import chat.init.MonitorState
import chat.init.SendbirdChat

import com.dordavel.channel.plugin.android.global.ComponentProvider

import command.ConnectedCommand
import command.ConnectingCommand
import command.ConnectionClosedCommand
import command.DisconnectedCommand
import command.LogoutCommand
import command.ReconnectedCommand
import command.ReconnectingCommand

import app.exception.ErrorDetail

import factory.ChatCommandFactory

import logging.Logger2 as AuthLogger

import prefs.PreferenceUtils

import app.protocol.CommandPayload

import push.PushTokenStatus
import push.SendbirdPushHelper

import sdk.auth.AuthLambda

import storage.DatabaseAccessor

import sync.SyncPreferences

import android.content.Context
import android.os.Build
import android.util.Log

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ChatSession(
    appId: String,
    sendbirdContext: SendbirdContext,
    dbProvider: ComponentProvider,
    commandFactoryProvider: ComponentProvider
) : EventListener {
    val config: SendbirdContext = sendbirdContext

    /** The context under the name the app reads it by. */
    val context: SendbirdContext
        get() = config

    /**
     * Built on the first getChannelManager call by LazyFactory kind 0, which reads config and
     * databaseLazy, so building it also forces the database lazy.
     */
    private val channelManagerLazy: Lazy<Any?> =
        lazy(LazyFactory(this, 0))
    private val unusedLazyTwo: Lazy<Any?> =
        lazy(LazyFactory(this, 3))
    private val unusedLazyThree: Lazy<Any?> =
        lazy(LazyFactory(this, 2))

    /**
     * A single thread, so caching start jobs submitted by startLocalCachingJobs2 run one at a time
     * in submit order.
     */
    val dbExecutor: ExecutorService =
        Executors.newSingleThreadExecutor(NamedThreadFactory2("scm-dbt"))
    init {
        Executors.newSingleThreadExecutor(NamedThreadFactory2("scm-ce"))
    }
    /**
     * Must stay above the init block below: Kotlin runs property initializers and init blocks top
     * to bottom, and that block's getChannelManager call reads databaseLazy through LazyFactory,
     * which would still be null if this line came later.
     */
    @Suppress("UNCHECKED_CAST")
    val databaseLazy: Lazy<DatabaseHolder> =
        lazy(MultiActionLambda(3, dbProvider, this)) as Lazy<DatabaseHolder>

    /**
     * Links the context back to this session, subscribes the channel manager (creating it here)
     * and then this object to the tracker, and registers a ChatCommandFactory under the
     * "chat_command_factory_id" handler key.
     */
    init {
        sendbirdContext.main = this
        val fetcher = sendbirdContext.authClient
        val tracker = fetcher.statsTracker
        tracker.subscribe(getChannelManager())
        tracker.subscribe(this)
        val commandFactory = ChatCommandFactory(sendbirdContext)
        val apiService = fetcher.getRequestQueue().getApiService()
        apiService.handlers["chat_command_factory_id"] = commandFactory
    }

    /**
     * Handles a connection command from the tracker; the callback is invoked after whichever
     * branch ran, including the connecting and reconnecting commands, which do nothing here.
     */
    override fun onEvent3(command: CommandPayload, callback: AuthLambda) {
        Logger2.dev("onEvent() called with: command = [$command]")
        when {
            command is LogoutCommand -> logout()

            // A disconnect uses CacheMode.NONE, so stopLocalCachingJobs2 only halts the
            // auto-resender and leaves memory, database and preferences intact.
            command is DisconnectedCommand || command == ConnectionClosedCommand -> {
                Logger2.debug("handleDisconnect")
                stopLocalCachingJobs2(CacheMode.NONE)
            }

            command is ConnectedCommand -> {
                // Only a reconnect refreshes network state, restarts caching and re-enters open
                // channels; a first connect goes straight to the push token check.
                if (command is ReconnectedCommand) {
                    val context = config
                    val monitor = context.authClient.sdkContext.networkMonitor
                    if (monitor != null) {
                        val existing = context.cachedFlags
                        if (existing == null) {
                            context.cachedFlags = MonitorState(monitor)
                        } else {
                            existing.update(monitor)
                        }
                    }

                    // Blocks until the caching start job has run on dbExecutor; the connect id is
                    // "Re-" plus the current nanoTime, for example "Re-123456789".
                    startLocalCachingJobs2(null, "Re-${System.nanoTime()}")

                    val cache = OpenChannel.cache
                    // The cache is copied under its lock so the blocking channel re-entries below
                    // run without holding it.
                    val cachedChannels = synchronized(cache) {
                        cache.values.toList()
                    }
                    Logger2.dev("Enter open channels: ${cachedChannels.size}")
                    val sdkContext = SendbirdChat.getInstance(true).config.authClient.sdkContext
                    if (sdkContext.isForeground) {
                        val stale = mutableListOf<BaseChannel>()
                        for (channel in cachedChannels) {
                            // Each enter waits for its reply before the next is sent; any failure
                            // marks the channel stale instead of stopping the loop.
                            try {
                                waitForCompletion(channel)
                            } catch (e: Exception) {
                                stale.add(channel)
                            }
                        }
                        for (channel in stale) {
                            synchronized(cache) { cache.remove(channel.url) }
                        }
                    }
                }

                val status = SendbirdPushHelper.tokenStatus
                Logger2.dev(">> SendbirdPushHelper::retryPendingAction() tokenStatus : $status")
                if (status.get() == PushTokenStatus.NeedToRegisterPushToken) {
                    Logger2.dev("registerPushToken. handler: null")
                }
            }

            command is ConnectingCommand -> {}
            command is ReconnectingCommand -> {}
        }
        callback.invoke()
    }

    /**
     * Tears the session down: marks the context terminated, stops the auth client's queues and
     * network listening, stops caching by the given mode, then cleans up channels, sync, queues
     * and executors.
     */
    fun destroy2(clearCache: CacheMode) {
        Logger2.dev("SendbirdChatMain destroy called")
        config.terminated.set(true)

        val fetcher = config.authClient
        val sessionContext = fetcher.sdkContext
        sessionContext.cachePolicy.reset()
        fetcher.connectionManager.eventQueue.drainEntries()

        AuthLogger.logFormatted("SendbirdAuthMain destroy called")
        val requestQueue = fetcher.getCommandQueue()
        AuthLogger.logFormatted("destroy")
        requestQueue.executor.shutdownNow()
        for (processor in requestQueue.collectors.values) {
            AuthLogger.logFormatted("destroy(${processor.statConfigType})")
            processor.executor.shutdownNow()
            processor.engine.shutdown()
        }

        val sent = fetcher.applicationStateHandler
        sent.listeners.unsubscribe(fetcher)
        val dispatch = fetcher.networkReceiver
        dispatch.listeners.unsubscribe(fetcher)

        val context = sessionContext.context
        try {
            // From API 26 the network is watched through a ConnectivityManager callback, before
            // that through a broadcast receiver; a failed unregister is only logged so teardown
            // goes on.
            if (Build.VERSION.SDK_INT >= 26) {
                dispatch.connectivityManager.unregisterNetworkCallback(dispatch.networkCallback)
            } else {
                context.unregisterReceiver(dispatch.networkReceiver)
            }
        } catch (e: Exception) {
            AuthLogger.logDebugMessage("unregisterNetworkCallback fails: ${e.message}")
        }

        fetcher.pendingAction.invoke()

        stopLocalCachingJobs2(clearCache)

        val manager = getChannelManager()
        Logger2.dev("destroy")
        // The disposables are copied and the set cleared before any cleanUp2 runs, all under the
        // set's lock, so the loop runs over the copy.
        synchronized(manager.activeDisposables) {
            val channels = manager.activeDisposables.toList()
            manager.activeDisposables.clear()
            for (ch in channels) {
                ch.cleanUp2(true)
            }
        }
        val collector = manager.getChannelRepository()
        Logger2.dev("stopSyncManagers() called")
        collector.stopChannelSync()
        collector.stopMessageSync()
        manager.uiQueue.stop()
        manager.dispatchQueue.stop()
        manager.syncQueue.stop()
        manager.dbQueue.stop()
        manager.memoryQueue.stop()
        manager.channelExecutor.shutdownNow()
        manager.updateExecutor.shutdownNow()
        config.authClient.statsTracker.unsubscribe(this)

        // Closing the database comes after the queues and executors above have been stopped.
        databaseLazy.value.close2()
    }

    fun getRequestQueue(): ChatClient = config.authClient.getRequestQueue()

    companion object {
        /** The SDK's main object while one exists (after init), else null. */
        @JvmStatic
        fun current(): ChatSession? = SendbirdChat.mainInstance
    }

    /** Enters the open channel again (ENTR) and waits for the server's answer; an error answer is thrown. */
    private fun waitForCompletion(channel: BaseChannel) {
        // The latch lets this thread block until the response callback runs on whatever thread
        // delivers it; the countdown happens before await returns, so the error written there is
        // seen after.
        val latch = CountDownLatch(1)
        var error: ErrorDetail? = null
        getRequestQueue().sendCommand(false, ChannelEnterCommand(channel.url, 0), Cancellable { response ->
            if (response is ErrorResponse) error = response.exception
            latch.countDown()
        })
        latch.await()
        error?.let { throw it }
    }

    fun channelManager(): ChannelManager = getChannelManager()

    /**
     * The lazy is typed Any?, so the value is cast; kind 0 of LazyFactory builds a ChannelManager.
     */
    fun getChannelManager(): ChannelManager = channelManagerLazy.value as ChannelManager

    /**
     * Blanks the session token and drops the current user and cached session, stops caching with
     * DB_AND_MEMORY, then clears all sync preferences and the acked push cache.
     */
    fun logout() {
        Logger2.debug("handleLogout()")
        val context = config
        val fetcher = context.authClient
        val sessionContext = fetcher.sdkContext
        sessionContext.sessionToken = ""
        config.authClient.sdkContext.currentUser = null
        context.cachedSession = null
        stopLocalCachingJobs2(CacheMode.DB_AND_MEMORY)
        // This runs after stopLocalCachingJobs2 has put KEY_CHANGELOG_BASE_TS back, so logout
        // removes that timestamp too.
        PreferenceUtils.clearAll(SyncPreferences.DEFAULT)
        Logger2.debug("clearAckedCache()")
        SendbirdPushHelper.ackedCache.clear(true)
    }

    /**
     * Opens the database once per store options object; a later call finds opened set and only
     * releases the latch.
     */
    fun openDatabase(context: Context, messageCache: MessageCache) {
        val manager = getChannelManager()
        val store = manager.getChannelRepository()
        val state = store.options
        // Holding the options lock makes the opened check and the field setup one step, so two
        // callers cannot both build helpers.
        synchronized(state) {
            Logger2.infoWithTag(LogCategory.DB, ">> DB::open(), isOpened: ${state.opened}")
            Logger2.dev(">> SendbirdChat database onStarted")
            if (state.opened) {
                Logger2.infoWithTag(LogCategory.DB, "++ database is already opened")
                Logger2.dev(">> SendbirdChat database onCompleted")
                // The latch is counted down on both paths, so a thread waiting on messageCache is
                // released whether the database was opened now or earlier.
                messageCache.latch.countDown()
            } else {
                val helper = ChatDatabaseHelper(context, messageCache)
                val writable = helper.writableDatabase
                val readable = helper.readableDatabase
                val manager = ChannelScope(writable, readable)
                state.cache = manager
                val dao = MessageDaoImpl(writable, readable)
                state.queue = dao
                val executor = DatabaseAccessor(writable, readable)
                state.executor = executor
                state.openHelper = helper
                state.opened = true
                Logger2.dev(">> SendbirdChat database onCompleted")
                messageCache.latch.countDown()
            }
        }
    }

    /**
     * Starts local caching for a connection unless logged out: the job runs on dbExecutor and this
     * thread waits on its future, so a failure in the job surfaces here from get.
     */
    fun startLocalCachingJobs2(exception: ErrorDetail?, connectId: String) {
        val error = exception.toString()
        val config1 = config
        Logger2.debug("[$connectId] startLocalCachingJobs(), exception: $error, useLocalCache: ${config1.localCacheEnabled.get()}, isLoggedOut: ${config1.isLoggedOut}")
        Logger2.dev("[$connectId] startLocalCachingJobs(), exception: ${android.util.Log.getStackTraceString(exception)}")
        if (config1.isLoggedOut) return
        val manager = getChannelManager()
        Logger2.debug("[$connectId] startLocalCachingJobs(), exception: $exception")
        exception?.let { Logger2.devException(it) }
        ChannelTasks
            .submit(dbExecutor, Callable { manager.startLocalCachingJobs2(connectId, exception) })
            ?.get()
    }

    /**
     * Stops caching work by mode: the auto-resender is halted for every mode, MEMORY_ONLY and
     * DB_AND_MEMORY clear the memory cache, and DB_ONLY and DB_AND_MEMORY stop sync and wipe the
     * database and preferences.
     */
    fun stopLocalCachingJobs2(clearCache: CacheMode) {
        Logger2.debug("stopLocalCachingJobs(), clearCache: $clearCache")
        val manager = getChannelManager()
        Logger2.debug("stopLocalCachingJobs() clearCache=$clearCache")
        val messageManager = manager.getMessageSender()
        val autoResender = messageManager.autoResender
        if (autoResender != null) {
            synchronized(autoResender) {
                Logger2.devWithTag(LogCategory.AUTO_RESENDER, "onDisconnected")
                autoResender.connected.set(false)

                val futures = autoResender.futures
                for (future in futures) {
                    future.cancel(true)
                }

                autoResender.futures.clear()
            }
        }
        if (clearCache == CacheMode.MEMORY_ONLY ||
            clearCache == CacheMode.DB_AND_MEMORY) {
            val impl = manager.getChannelRepository()
            impl.clearMemoryCache()
            manager.started.set(false)
        }
        if (clearCache == CacheMode.DB_ONLY ||
            clearCache == CacheMode.DB_AND_MEMORY) {
            val impl = manager.getChannelRepository()
            Logger2.dev("stopSyncManagers() called")
            impl.stopChannelSync()
            impl.stopMessageSync()
            manager.getMessageSender().clearResendQueue()
            Logger2.dev("clearing db caches.")
            manager.getChannelRepository().clearDb()

            // Every sync preference is wiped except KEY_CHANGELOG_BASE_TS, which is read first and
            // written back: a stored 1500 is restored as 1500, and a missing key stays missing.
            val prefs = SyncPreferences.DEFAULT
            val changelogTs = PreferenceUtils.getLong(prefs, "KEY_CHANGELOG_BASE_TS")
            PreferenceUtils.clearAll(prefs)
            if (changelogTs != null) {
                PreferenceUtils.putLong(prefs, "KEY_CHANGELOG_BASE_TS", changelogTs.toLong())
            }
        }
    }

}
