package app.context

import android.content.Context
import app.user.User
import app.main.ChatComponents
import cache.LocalCacheConfig
import settings.InitParams
import chat.init.MonitorState
import sdk.auth.AppInfo
import sdk.auth.AuthClient
import sdk.auth.SdkContext
import java.util.concurrent.atomic.AtomicBoolean

/**
 * What the chat layer of one init shares: the init parameters it was made with ([config]), the
 * connection layer ([authClient]), whether local caching is on, and the logged-in user and connection
 * as the chat layer sees them.
 */
class SendbirdContext(
    /** The init parameters (an InitParams). */
    val config: Any,
    val authClient: AuthClient,
    useLocalCache: Boolean,
) {
    /** Local caching on: messages and channels are kept in the database. */
    val localCacheEnabled = AtomicBoolean(useLocalCache)

    /** Whether the websocket is logged in. */
    val isConnected = AtomicBoolean(false)

    /** Whether the device has no network. */
    val networkOffline = AtomicBoolean(false)

    /** The SDK was torn down: no more cache work starts. */
    val terminated = AtomicBoolean(false)

    /** The network state seen at the last reconnect. */
    var cachedFlags: MonitorState? = null

    /** The session the chat layer holds for the logged-in user, cleared on logout. */
    var cachedSession: Any? = null

    /** The chat SDK's main object made with this context (set when it is made). */
    var main: ChatSession? = null

    /** The connection layer under its other name. */
    val client: AuthClient
        get() = authClient

    val components: ChatComponents by lazy { ChatComponents(authClient) }

    val sdkContext: SdkContext
        get() = authClient.sdkContext

    val appContext: Context
        get() = sdkContext.context

    val appInfo: AppInfo?
        get() = sdkContext.appInfo

    /** The logged-in user, as the chat layer's model holds it. */
    val currentUser: User?
        get() = sdkContext.currentUser?.let { User(this, it.toJson()) }

    /** No user has logged in (or the last one logged out). */
    val isLoggedOut: Boolean
        get() = sdkContext.currentUser == null

    val localCacheConfig: LocalCacheConfig?
        get() = (config as? InitParams)?.localCacheConfig

    fun currentUserId(): String? = sdkContext.currentUser?.userId

    fun getUserId(): String? = currentUserId()

    /** The user the session is for: the current user's id. */
    fun sessionId(): String? = currentUserId()

    fun hasNoUser(): Boolean = sdkContext.currentUser == null

    /** Local-cache work is blocked: caching is off or no user is logged in. */
    fun isBlocked(): Boolean = !localCacheEnabled.get() || hasNoUser()

    fun setCaching(enabled: Boolean) {
        localCacheEnabled.set(enabled)
    }
}

/** The chat layer's shared context under its other name. */
typealias ChatContext = SendbirdContext
