/*
 * Acts as one session state of a ClientContext, reacting to connection events with login results
 * held by a ReceiveContextCommand. Most callbacks first call the base implementation, record an
 * entry in context.changelog, and then replace context.state with an InternalDisconnectedState, or
 * a LogoutState on disconnect. onConnect instead applies the login results from
 * command.commandProcessor to the SDK. It caches them in SyncPreferences and may re-register push
 * info before calling context.finish.
 */
package app.session

import app.handler.CancellationHandler
import app.handler.DisconnectHandler
import app.reconnect.ReconnectOptions
import app.tasks.ClientContext
import app.tasks.DisconnectReason
import app.session2.DispatchingHandler
import app.session2.DispatchingHandler as RequestCallback
import app.command.ReceiveContextCommand
import app.request.UpdatePushInfoRequest
import app.transport.DnsState
import app.transport.AesCrypto
import com.google.gson.JsonObject
import logging.Logger2
import app.events.SessionErrorEvent
import push.PushDeviceInfo as DevicePushInfo
import push.PushData
import push.PushManager
import app.exception.ErrorDetail
import app.mapping.PingPongTimeoutException
import sync.SyncPreferences
import app.prefs.putLong
import sdk.auth.GsonHolder

class ConnectionEventHandler(
    private val command: ReceiveContextCommand
) : SessionBase {
    /**
     * Uses the runtime class's simple name, so a subclass reports its own name.
     */
    override val name: String
        get() = this::class.java.simpleName

    override fun onEnter(context: ClientContext, cancellationHandler: CancellationHandler) {
        super.onEnter(context, cancellationHandler)
        // The callback is posted through context.postAction rather than run inline, and reports
        // sdk.currentUser with null as the error argument.
        context.postAction { cancellationHandler.onResult(context.sdk.currentUser, null) }
    }

    override fun onError(context: ClientContext, error: ErrorDetail) {
        super.onError(context, error)
        // Logging and recording the SessionErrorEvent happen while holding the changelog's lock;
        // the state change afterwards runs outside it.
        synchronized(context.changelog) {
            Logger2.logDebugMessage("onSessionError")
            context.changelog.k(SessionErrorEvent(null))
        }
        // The error travels as the cause of the disconnected state.
        context.state = InternalDisconnectedState(cause = error)
    }

    override fun onClosed(context: ClientContext, code: Int) {
        super.onClosed(context, code)
        context.changelog.A(
            800200,
            "$code"
        )
        // Closing with a code and socket failures reconnect suspended; an explicit reconnect does
        // not.
        context.state = InternalDisconnectedState(ReconnectOptions(suspended = true, forceReconnect = true))
    }

    override fun onSuspend(context: ClientContext) {
        super.onSuspend(context)
        context.changelog.A(
            800120,
            "network_closed"
        )
        // No ReconnectOptions are given, so the state's defaults apply, unlike the close and
        // failure paths.
        context.state = InternalDisconnectedState()
    }

    override fun onMovedToBackground(context: ClientContext) {
        super.onMovedToBackground(context)
        context.changelog.A(
            800200,
            "background"
        )
        context.state = InternalDisconnectedState()
    }

    override fun onVisibilityChanged(context: ClientContext, disconnect: Boolean) {
         super.onVisibilityChanged(context, disconnect)
        // The changelog entry is added only when disconnect is true, but the state change always
        // runs, with suspended = false.
        if (disconnect) {
            context.changelog.A(0, "explicit_reconnect")
        }
        context.state = InternalDisconnectedState(ReconnectOptions(
            suspended = false,
            forceReconnect = true
        ))
    }

    override fun onFailed(
        context: ClientContext,
        reason: DnsState,
        error: ErrorDetail
    ) {
        super.onFailed(context, reason, error)
        // Ping-pong timeouts record a fixed reason; other failures record the most specific text
        // available: the cause's message, else the error's own message, else a fixed fallback.
        if (error is PingPongTimeoutException) {
            context.changelog.A(
                800120,
                "ping_pong_timedout"
            )
        } else {
            context.changelog.A(
                800210,
                error.cause?.message ?: error.message ?: "socket_connection_failed"
            )
        }
        context.state = InternalDisconnectedState(
            reconnectBypass = ReconnectOptions(
                suspended = true,
                forceReconnect = true
            )
        )
    }

    override fun onConnect(context: ClientContext) {
        super.onConnect(context)
        // The login results come from the command's commandProcessor: the user becomes current and
        // its json updates the connection config before anything is cached.
        val loginInfo = command.commandProcessor
        val sdk = context.sdk
        val user = loginInfo.user
        sdk.currentUser = user
        val config = sdk.connectionConfig
        val json = loginInfo.json
        config.update(json)

        var appInfo = sdk.appInfo
        val updated = loginInfo.appInfo
        // An existing appInfo is updated in place from the login json; the login's appInfo is
        // adopted only when none exists, so appInfo is non-null for the cache write below.
        if (appInfo != null) {
            appInfo.update(json)
        } else {
            sdk.appInfo = updated
            appInfo = updated
        }
        sdk.sessionToken = loginInfo.sessionToken ?: ""

        // Cache data

        val prefs = SyncPreferences.SESSION

        // Cache writes happen only with useLocalCache on; the user, connection config and app info
        // are each stored as a JSON string under its own key.
        if (sdk.useLocalCache) {
            prefs.putString("KEY_CURRENT_USER", user.toJson().toString())

            // Serialize the connection config for the cache
            val connectionConfig = sdk.connectionConfig
            val configJson = JsonObject()
            // These values are divided by 1000 before caching, so a pingInterval of 30000 is
            // stored as 30.
            configJson.addProperty("ping_interval", connectionConfig.pingInterval / 1000)
            configJson.addProperty("pong_timeout", connectionConfig.pongTimeout / 1000)
            configJson.addProperty("login_ts", connectionConfig.loginTs)
            configJson.addProperty("max_unread_cnt_on_super_group", connectionConfig.maxUnreadCntOnSuperGroup)
            var bcDuration = connectionConfig.bcDuration
            // A value of 500 is stored as 0, other non-negative values are divided by 1000 (2000
            // becomes 2), and negative values are stored unchanged.
            if (bcDuration == 500L) {
                bcDuration = 0L
            } else if (bcDuration >= 0L) {
                bcDuration /= 1000
            }
            configJson.addProperty("bc_duration", bcDuration)
            val reconnect = connectionConfig.reconnect
            // The reconnect key is left out entirely when the config has none.
            if (reconnect != null) {
                configJson.add("reconnect", reconnect)
            }
            configJson.addProperty("concurrent_call_limit", connectionConfig.concurrentCallLimit)
            // Float division keeps the fraction, so a backOffDelay of 1500 is stored as 1.5.
            configJson.addProperty("back_off_delay", connectionConfig.backOffDelay / 1000.0f)
            prefs.putString("KEY_CONNECTION_CONFIG", configJson.toString())

            prefs.putString("KEY_CURRENT_APP_INFO", appInfo.json.toString())
        }

        val loginTs = sdk.connectionConfig.loginTs
        // timeoutMs can only be lowered here. With timeoutMs 5000 and loginTs 3000, both timeoutMs
        // and KEY_CHANGELOG_BASE_TS become 3000; a loginTs of 0 or 6000 changes nothing.
        if (loginTs > 0 && loginTs < sdk.timeoutMs) {
            sdk.timeoutMs = loginTs
            prefs.putLong("KEY_CHANGELOG_BASE_TS", loginTs)
        }

        val cache = context.cache.value
        // The feature list is read from the login's appInfo, not from one already held by the SDK.
        if (updated.features().contains("sdk_device_token_cache")) {
            // if device_token caching is enabled.
            val lastDeleted = cache.preferenceStore.sharedPreferences().getLong("device_token_last_deleted_at", 0)
            val lastDeletedMillis = loginInfo.deviceTokenDeletedAt
            // The store is cleared only when the login reports a later deletion time than the
            // stored one, which reads as 0 when absent. The new time is written after the clear,
            // so it survives the wipe.
            if (lastDeletedMillis > lastDeleted) {
                cache.preferenceStore.clear()
                cache.preferenceStore.sharedPreferences().edit().putLong(
                    "device_token_last_deleted_at",
                    lastDeletedMillis
                ).apply()
            }
        } else {
            val storage = cache.preferenceStore
            // Without the feature, every entry in the store is wiped on each connect while holding
            // the store's lock.
            synchronized(storage) {
                storage.sharedPreferences().edit().clear().apply()
            }
        }

        // push_token registration
        val updatedDeviceInfo = DevicePushInfo()

        // The cached device info is compared with a freshly built DevicePushInfo. An update is
        // sent only when they differ and the saved push data parses.
        if (cache.deviceInfo != updatedDeviceInfo) { // if cached device info is not same as the updated device info
            Logger2.logDebugMessage(
                "updateDevicePushInfo." +
                        " current: ${cache.deviceInfo}, updated: $updatedDeviceInfo, pushData: ${SyncPreferences.PUSH.getString("KEY_PUSH_DATA")}"
            )
            val pushData = SyncPreferences.PUSH.getString("KEY_PUSH_DATA")?.let {
                GsonHolder.instance.fromJson(PushData::class.java, it) as PushData?
            }
            if (pushData != null) {
                val pushSdk = cache.context
                val request = UpdatePushInfoRequest(pushData, updatedDeviceInfo, pushSdk.currentUser?.userId)
                // The request goes through the cache context's command router; the user id is null
                // when that context has no current user.
                AesCrypto.sendRequest(pushSdk.commandRouter(), request, RequestCallback(1, PushManager(cache), updatedDeviceInfo))
            }
        }

        // finish runs last, after the caching and push work above.
        context.finish()
    }

    override fun onExit(context: ClientContext) {
        super.onExit(context)
        context.finish()
    }

    override fun onDisconnect(context: ClientContext, reason: DisconnectReason, handler: DisconnectHandler?) {
        Logger2.info("[${this::class.java.simpleName}] disconnect(reason: $reason, handler: $handler)")
        // Records the disconnect and switches to LogoutState with the given reason, then posts the
        // handler callback; a null handler gets no callback.
        context.changelog.A(0, "explicit_disconnect")
        context.state = LogoutState(reason)
        context.postAction { handler?.onDisconnected() }
    }

    /**
     * The user id comes from the command's commandProcessor, not from context.sdk.
     */
    public override fun toString(): String = "${this::class.java.simpleName}(userId=${command.commandProcessor.user.userId})"
}
