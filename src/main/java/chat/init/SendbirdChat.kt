/*
 * Holds the chat SDK's process-wide state and drives its setup. init either reuses the current
 * ChatSession when the key parameters match, or shuts down the old executors, creates new ones and
 * submits an InitWorker to the new init executor. connect and createMessageCollection reach the
 * session through getInstance, which waits up to 7 seconds when init has run but no session exists
 * yet. initDatabase opens the local cache and reports success or an error code. On a corrupt
 * database it tears the session down; on any other failure it turns caching off and deletes the
 * database file through clearCachedDataBlocking.
 */
package chat.init

import android.content.Context
import android.os.Build
import android.util.Log
import sdk.auth.AuthClient
import sdk.auth.SendbirdAuth
import callbacks.DbInitCallback
import com.google.android.gms.internal.gtm.a_2
import com.rendania.rendania.utils.EmptyUtils
import common.Result
import common.ThreadFactories
import app.context.ChatSession
import app.handler.CancellationHandler as AuthHandler
import app.channel.callbacks.BaseCollection
import app.channel.callbacks.CollectionRegistrar
import com.sendbird.android.params.MessageCollectionCreateParams
import app.channel2.CacheMode
import dispatch.Dispatcher
import app.exception.ErrorDetail
import app.tasks2.ChannelTasks
import identity.Platform
import identity.Product
import identity.ProductVersion
import chat.ExternalLogLevel as AuthLogLevel
import chat.ExternalLogLevel as SdkLogLevel
import app.log.LogLevel
import app.log.Logger2
import app.log.LogLevel as InternalLogLevel
import logging.Logger2 as InternalLogger
import android.database.sqlite.SQLiteDatabaseCorruptException
import org.conscrypt.Conscrypt
import sync.SyncPreferences
import settings.InitParams
import startup.LcpInitTask
import prefs.PreferenceUtils
import task.InitTask
import app.user.UserInfo
import java.security.Security
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

/**
 * The entry point of the Sendbird Chat SDK.
 * [SendbirdChat.init] has to be called prior to any other operations.
 */
object SendbirdChat {
    val sdkInfo = ProductVersion(
        Product.CHAT,
        Platform.ANDROID,
        "4.27.3",
    )
    /**
     * Cleared whenever init cannot reuse the session and whenever a corrupt database is handled;
     * getInstance throws while it is null.
     */
    var mainInstance: ChatSession? = null
    /**
     * Replaced on every init that does not reuse the session, after the old executor has gone
     * through awaitShutdown; getInstance queues its wait task here.
     */
    var initExecutor: ExecutorService? = null
    /**
     * Runs InitTask(5) when a reused session still needs its database setup; it is replaced
     * together with initExecutor.
     */
    var dbExecutor: ExecutorService? = null

    /**
     * Represents whether [SendbirdChat.init] has been called.
     */
    var isInitialized = false

    /**
     * Represents whether the SendbirdChat's local-caching db setup is finished.
     */
    var isDbSetupFinished = false

    /**
     * The currently logged in user session.
     */
    val sessionOrNull: UserInfo?
        get() = try {
            // Any failure, including getInstance's RuntimeException when no session exists,
            // becomes null; the call can block for up to 7 seconds while init is still running.
            getInstance(useMemberVariable = true).config.currentUser
        } catch (e: Exception) {
            null
        }

    /** @suppress */
    val singleExecutor: ExecutorService = a_2.o(
        "sbc_we",
        "newSingleThreadExecutor(…actory(threadNamePrefix))",
    )

    init {
        ConcurrentHashMap<Any, Any>()
        ConcurrentHashMap<Any, Any>()
    }

    /**
     * Initializes [SendbirdChat] with the given parameters.
     * A previous instance is reused when it was initialized with the same parameters.
     *
     * @param params The init parameters for initialization.
     * @param handler The handler that is notified of the result of the initialization.
     */
    fun init(params: InitParams, handler: EmptyUtils) {
        // The params' level is applied only while the current minimum's order is above DEV's; a
        // level at or below DEV is left as it is.
        if (Logger2.minLevel.order > LogLevel.DEV.order) {
            Logger2.minLevel = params.logLevel.let { logLevel ->
                when (logLevel) {
                    SdkLogLevel.VERBOSE -> LogLevel.VERBOSE
                    SdkLogLevel.DEBUG -> LogLevel.DEBUG
                    SdkLogLevel.INFO -> LogLevel.INFO
                    SdkLogLevel.WARN -> LogLevel.WARN
                    SdkLogLevel.ERROR -> LogLevel.ERROR
                    SdkLogLevel.NONE -> LogLevel.NONE
                }
            }.let { if (it == LogLevel.INTERNAL) LogLevel.VERBOSE else it }

            val authLogLevel = when (params.logLevel) {
                SdkLogLevel.VERBOSE -> AuthLogLevel.VERBOSE
                SdkLogLevel.DEBUG -> AuthLogLevel.DEBUG
                SdkLogLevel.INFO -> AuthLogLevel.INFO
                SdkLogLevel.WARN -> AuthLogLevel.WARN
                SdkLogLevel.ERROR -> AuthLogLevel.ERROR
                SdkLogLevel.NONE -> AuthLogLevel.NONE
            }

            // The second logger (logging.Logger2) gets its minimum level the same way, so both
            // loggers filter at the level chosen in params.
            InternalLogger.minLevel = authLogLevel.let { sdkLogLevel ->
                when (sdkLogLevel) {
                    AuthLogLevel.VERBOSE -> InternalLogLevel.VERBOSE
                    AuthLogLevel.DEBUG -> InternalLogLevel.DEBUG
                    AuthLogLevel.INFO -> InternalLogLevel.INFO
                    AuthLogLevel.WARN -> InternalLogLevel.WARN
                    AuthLogLevel.ERROR -> InternalLogLevel.ERROR
                    AuthLogLevel.NONE -> InternalLogLevel.NONE
                }
            }.let { if (it == InternalLogLevel.INTERNAL) InternalLogLevel.VERBOSE else it }
        }

        Logger2.verbose("init: $params")

        // A whitespace-only appId also counts as blank. Returning here leaves isInitialized, the
        // executors and mainInstance untouched. The handler then receives InvalidArgumentException
        // code 5 through InitResultHandler id 0.
        if (params.appId.isBlank()) {
            Logger2.error("App ID should contain a valid value.")
            Dispatcher.dispatch(handler, InitResultHandler(handler, 0))
            return
        }

        val currentInstance1 = mainInstance
        Logger2.info("previous chatMain exists: ${currentInstance1 != null}")
        if (currentInstance1 != null) {
            //
            // currentInstance1 is not null & sendbirdContext is not null.
            //
            val previousSendbirdContext = currentInstance1.config
            if (previousSendbirdContext != null) {
                // The stored context must hold InitParams, or this cast throws before any reuse
                // decision is made.
                val previousInitParams = previousSendbirdContext.config as InitParams

                // Only these six values decide reuse; wsHost, userAgent, logLevel and
                // resetLifecycle may differ and are then copied onto the stored params. Example:
                // the same appId, but useLocalCaching true where the session has caching off,
                // fails the check and a new session is built.
                val hasSameInitParameters =
                    params.appId == previousInitParams.appId &&
                    params.localCacheConfig == previousInitParams.localCacheConfig &&
                    params.apiHost == previousInitParams.apiHost &&
                    params.enableLogs == previousInitParams.enableLogs &&
                    params.sessionKey == previousInitParams.sessionKey &&
                    previousSendbirdContext.localCacheEnabled.get() == params.useLocalCaching

                if (hasSameInitParameters) {
                    Logger2.info("Same appId(${previousInitParams.appId}) & useCaching value(${previousInitParams.useLocalCaching}) & localCacheConfig(${previousInitParams.localCacheConfig}).")
                }

                val isReady = hasSameInitParameters
                if (isReady) {
                    //
                    // isReady: true
                    // : same init parameters as the previous call, so the previous instance is reused.
                    //
                    Logger2.info("same init. isDbOpened = ${currentInstance1.databaseLazy.value.opened}, isDatabaseSetupFinished = ${isDbSetupFinished}")
                    // The reused session keeps its stored InitParams object, and the newer
                    // settings are written into it, including the auth client's appVersion, which
                    // is set from userAgent.
                    previousSendbirdContext.also { sendbirdContext ->
                        sendbirdContext.setCaching(params.useLocalCaching)
                        val config = sendbirdContext.config as InitParams
                        config.logLevel = params.logLevel
                        config.resetLifecycle = params.resetLifecycle
                        config.userAgent = params.userAgent
                        config.localCacheConfig = params.localCacheConfig.copy()
                        config.apiHost = params.apiHost
                        config.wsHost = params.wsHost
                        config.sessionKey = params.sessionKey
                        (currentInstance1.config.authClient as AuthClient).sdkContext.appVersion = params.userAgent
                    }

                    if (params.resetLifecycle) {
                        SendbirdAuth.lifecycleCallbacks.run()
                    }

                    // Database setup still pending with caching on is finished by InitTask(5) on
                    // the database executor; otherwise the handler is told at once, through
                    // InitResultHandler id 2, that init succeeded.
                    if (params.useLocalCaching && !isDbSetupFinished) {
                        dbExecutor?.let { executor ->
                            ChannelTasks.submit(executor, InitTask(5, handler))
                        }
                    } else {
                        Dispatcher.dispatch(handler, InitResultHandler(handler, 2))
                    }

                    return
                }
            }
        }
        //
        // No reusable previous instance: set up a new one.
        //
        initExecutor?.also {
            // Both old executors go through awaitShutdown before new ones replace them, so work
            // from an earlier init is not left running on executors that are no longer referenced.
            ChannelTasks.awaitShutdown(it)
        }
        dbExecutor?.also {
            ChannelTasks.awaitShutdown(it)
        }

        // Cleared before the new worker starts. If isInitialized is already true from an earlier
        // init, getInstance in this window waits on the new initExecutor instead of returning the
        // old session.
        mainInstance = null

        // The millisecond suffix gives each init's executors distinct names.
        initExecutor = ThreadFactories.createExecutor("sbc_cmce_${System.currentTimeMillis()}")
        dbExecutor = ThreadFactories.createExecutor("sbc_ce_${System.currentTimeMillis()}")

        // The provider is installed on its own thread so init does not wait for it;
        // installConscrypt catches its own errors.
        Thread { ConscryptInitializer.instance() }.start()

        val context = params.context
        SendbirdAuth.release(context, true)

        SyncPreferences.defaultInstance.also { syncPreferences ->
            val applicationContext = context.applicationContext
            // The null check and the task start happen under the preferences' lock, so concurrent
            // inits that both see lcpInstance null take turns here.
            synchronized(syncPreferences) {
                if (SyncPreferences.lcpInstance == null) {
                    ChannelTasks.startTask("lcp_init", LcpInitTask(applicationContext))
                }
            }
        }
        SyncPreferences.changelogInstance.init(context.applicationContext)
        SyncPreferences.secureInstance.init(context.applicationContext)

        // isDbSetupFinished is reset only when caching is on; without caching it keeps whatever
        // value it already had.
        if (params.useLocalCaching) {
            isDbSetupFinished = false
        }
        // The worker receives the previous session, or null if there was none, together with the
        // caller's handler and id 1.
        ChannelTasks.submit(initExecutor, InitWorker(currentInstance1, context, params, handler, 1))

        // This is set after the worker is queued but before it has finished, which is why
        // getInstance may have to wait.
        isInitialized = true
    }

    /**
     * Returns the singleton main object of SendbirdChat.
     */
    fun getInstance(useMemberVariable: Boolean): ChatSession {
        // InitAwaitTask is queued on initExecutor and waited on for up to 7 seconds. A timeout or
        // failure is swallowed, and mainInstance is checked again below.
        if (mainInstance == null && isInitialized) {
            try {
                // the init task may still be running; wait for it briefly.
                val future = ChannelTasks.submit(initExecutor, InitAwaitTask())
                future?.get(7L, TimeUnit.SECONDS)
            } catch (ignore: Exception) {
            }
        }
        return when (val instance = mainInstance) {
            null -> {
                Logger2.error("SendbirdChat instance hasn't been initialized yet. Try SendbirdChat.init().")
                throw RuntimeException("SendbirdChat instance hasn't been initialized yet. Try SendbirdChat.init().")
            }

            else -> {
                // An unfinished database setup is only logged; the session is still returned.
                if (!isDbSetupFinished && useMemberVariable) {
                    Logger2.error("SendbirdChat db setup is not finished yet.")
                }
                instance
            }
        }
    }

    /**
     * Connects [userId] with [accessToken] to the application's hosts (the init params' apiHost and wsHost,
     * else the app id's); [handler] is told the user or the error. A cache left by another user is logged out first.
     */
    fun connect(userId: String, accessToken: String?, handler: AuthHandler?) {
        // This throws RuntimeException when no session exists. A null accessToken is sent as an
        // empty string, and the logout lambda runs the session's logout.
        val instance = getInstance(useMemberVariable = true)
        val params = instance.config.config as InitParams
        // The nanoTime tags this connect's log lines, as "Re-" plus nanoTime tags a reconnect's.
        instance.config.authClient.connect(
            userId, accessToken ?: "", params.apiHost, params.wsHost, "${System.nanoTime()}", { instance.logout() }, handler,
        )
    }

    /** The chat SDK's main object, as the chat layer reads its context and channel manager through it. */
    fun chatContext(useMemberVariable: Boolean): ChatSession = getInstance(useMemberVariable)

    /**
     * A message collection of [params]' channel for the logged-in user (an empty id before a login); it joins
     * the channel manager's live collections, the ones a login of another user disposes.
     */
    fun createMessageCollection(params: MessageCollectionCreateParams): BaseCollection {
        // This throws when no session exists; the same manager supplies the sender, the stats
        // collector and the registrar of the new collection.
        val instance = getInstance(useMemberVariable = true)
        val manager = instance.getChannelManager()
        return BaseCollection(
            instance.config, manager, manager.getMessageSender(), manager.statsCollectorManager,
            CollectionRegistrar(manager), instance.config.currentUser?.data?.userId.orEmpty(), params.channel, params,
        )
    }

    /**
     * Position 1 gives Conscrypt the highest priority. insertProviderAt returns -1 when a provider
     * of that name is already installed, so a second init logs "conscrypt inserted at -1".
     */
    internal fun installConscrypt() {
        Logger2.info("initConscrypt")

        try {
            Security.insertProviderAt(Conscrypt.newProvider(), 1).apply {
                Logger2.info("conscrypt inserted at $this")
            }
        } catch (e: NoClassDefFoundError) {
            // A missing Conscrypt class surfaces as NoClassDefFoundError. It is logged only below
            // Android Q (API 29); from Q on it is silent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Logger2.warn("[SendbirdChat] Couldn't locate conscrypt dependency from your build.gradle. If this is intended, you can safely ignore this log.\nDetail error = ${Log.getStackTraceString(e)}")
            }
        } catch (th: Throwable) {
            Logger2.warn("[SendbirdChat] TLS 1.3 might be disabled for some unknown reason. If this is intended, you can safely ignore this log.\nDetailed error = ${Log.getStackTraceString(th)}")
        }
    }

    /**
     * Returns null on success, and also when no session exists yet. Returns an ErrorDetail when
     * deletion fails or throws.
     */
    internal fun clearCachedDataBlocking(context: Context, instance: ChatSession? = null): ErrorDetail? {
        Logger2.error("clearCachedDataBlocking")

        val result: Result<Boolean> = try {
            // Keep the changelog base timestamp across clearing the preferences
            SyncPreferences.defaultInstance.run {
                // The base timestamp is read before clearAll and written back afterwards, so it is
                // the only preference key that survives.
                val maxTs = PreferenceUtils.getLong(this, "KEY_CHANGELOG_BASE_TS")
                PreferenceUtils.clearAll(this)
                if (maxTs != null) {
                    PreferenceUtils.putLong(this, "KEY_CHANGELOG_BASE_TS", maxTs.toLong())
                }
            }

            @Suppress("NAME_SHADOWING") // shadows a nullable instance
            val instance = instance ?: try {
                getInstance(useMemberVariable = false)
            } catch (e: Exception) {
                Logger2.debug("clearCachedDataBlocking: chatMain is not initialized yet. ${e.message}")
                return null
            }
            // Local caching jobs are stopped and the database is closed before the file is
            // deleted.
            instance.stopLocalCachingJobs2(CacheMode.DB_ONLY)
            instance.databaseLazy.value.close2()

            Logger2.debug("deleteDatabase()")

            // delete old db
            val deleted = context.getDatabasePath("sendbird_master.db").let { dbFile ->
                if (dbFile.exists()) {
                    Logger2.debug("deleteDatabase() dbFile exists")
                    val deleted = dbFile.delete()
                    deleted
                } else {
                    Logger2.debug("deleteDatabase() dbFile doesn't exist")
                    true
                }
            }

            Result.Success(deleted)
        } catch (e: Throwable) {
            Logger2.debug("Exception in deleting database. ${Log.getStackTraceString(e)}")
            // Every throwable is wrapped with code 0 and returned as the method's ErrorDetail.
            Result.Failure(ErrorDetail(0, e))
        }

        return when (result) {
            is Result.Success -> {
                // A delete that returns false is reported as 800700.
                if (result.value.not()) ErrorDetail("Failed to clear cached data.", 800700) else null
            }

            is Result.Failure -> result.error as ErrorDetail
        }
    }

    internal fun initDatabase(
        instance: ChatSession,
        context: Context,
        appId: String,
        handler: EmptyUtils,
    ) {
        try {
            // The latch goes to DbInitCallback, and this thread blocks up to 60 seconds on it. A
            // timeout throws ErrorDetail 800700, which lands in the fallback path below.
            val latch = CountDownLatch(1)
            instance.openDatabase(context.applicationContext, DbInitCallback(13, handler, latch))
            val latchSuccess = latch.await(60L, TimeUnit.SECONDS)
            if (!latchSuccess) {
                throw ErrorDetail("Db initialize took more than 60 seconds.", 800700)
            }
            SyncPreferences.secureInstance.also { preferences ->
                preferences.appId = appId
                instance.config.cachedSession
                preferences.markReady()
            }
            // Marked finished before the success callback, so getInstance stops logging the setup
            // error.
            isDbSetupFinished = true
            Dispatcher.dispatch(handler, InitStepHandler.initSucceededHandler)
        } catch (th: Throwable) {
            try {
                when (th) {
                    is SQLiteDatabaseCorruptException -> {
                        isInitialized = false
                        val previousCacheType = CacheMode.MEMORY_ONLY
                        try {
                            val instance1 = getInstance(false)
                            instance1.stopLocalCachingJobs2(previousCacheType)
                            SendbirdAuth.release((instance1.config.config as InitParams).context, false)
                        } catch (e: Exception) {
                        }
                        isInitialized = false
                        isDbSetupFinished = false
                        mainInstance = null
                        Logger2.warn("++ SQLiteDatabaseCorruptException occurred. It's highly likely that the password was wrong:\n${Log.getStackTraceString(th)}")
                        // Code 0 makes InitErrorHandler report 800701, and the return skips the
                        // caching-off fallback.
                        Dispatcher.dispatch(handler, InitErrorHandler(code = 0, error = th))
                        return
                    }
                }
            } catch (e: Throwable) {
                // A failure while handling the corrupt case is only logged, and control falls
                // through to the fallback.
                Logger2.debug("++ th: ${Log.getStackTraceString(th)}")
            }

            // default logic
            // 1. caching OFF
            Logger2.warn("++ Changing to useLocalCache=false mode from exception:\n${Log.getStackTraceString(th)}")
            // In the fallback, caching is turned off, the database file is deleted and setup is
            // marked finished. The session stays usable without a cache, and the handler receives
            // 800700 through InitErrorHandler code 1.
            instance.config.setCaching(false)
            // 2. delete old db
            clearCachedDataBlocking(context, instance)
            isDbSetupFinished = true
            Dispatcher.dispatch(handler, InitErrorHandler(code = 1, error = th))
        }
    }
}
