package sdk.auth

import android.content.Context
import android.os.Build
import buffer.BoundedBuffer
import common.Provider
import common.SdkType
import identity.ProductVersion
import network.NetworkConfig
import app.transport.CompressionType
import app.transport.ChatClient
import app.session.ConnectionEventHandler
import session.Session
import app.cache.EventBus
import app.command.CommandListener
import socket.RetryPolicy
import util.SdkInfo
import com.google.gson.JsonObject
import push.UserProfile

class SdkContext(
    val context: Context,
    val appId: String,
    var appVersion: String?,
    val useLocalCache: Boolean,
    val useDnsFallback: Boolean,
    val sdkConfig: NetworkReceiver,
    var isForeground: Boolean,
    mainSdkInfo: ProductVersion,
    val provider: Provider,
) {
    lateinit var requestQueue: ChatClient
    /** Listeners of the connection events, by key (the chat layer's handlers register and unregister). */
    val eventBus = EventBus(0)
    val cachePolicy: Session = Session { command ->
        requestQueue.networkMonitor.onCommand(command)
        eventBus.forEachValue { (it as CommandListener).onCommand(command) }
    }
    var networkMonitor: NetworkReceiver? = sdkConfig
    val osVersion: String = Build.VERSION.SDK_INT.toString()
    val sdkInfo = SdkInfo(mainSdkInfo)
    /**
     * Created on first use; keys must be SdkType and values String, or buildUserAgent fails on
     * cast.
     */
    val userAgentParts by lazy(MapSupplier.EMPTY_MAP_SUPPLIER)
    var sessionToken: String = ""
    /** The request ids whose acks this session has handled, so a repeated ack is not dispatched again. */
    val handledRequestIds: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
    /** The logged-in user (from the last LOGI answer or the cache). */
    internal var currentUser: UserProfile? = null
    val connectionConfig = LoginConfig(JsonObject())
    var appInfo: AppInfo? = null
    /**
     * Long.MAX_VALUE means no timeout until one is set.
     */
    var timeoutMs: Long = Long.MAX_VALUE
    var retryPolicy: RetryPolicy = RetryPolicy()
    /** The REST and websocket timeouts the REST client applies. */
    var httpOptions: NetworkConfig = NetworkConfig()
    val enabled: Boolean = true
    val bufferQueue = BoundedBuffer<Any>(10)
    var isReady: Boolean = false
    val compressionType = CompressionType.GZIP

    /**
     * For example, with one extra entry the result is "Android/" + core part + "/" + that entry's
     * part.
     */
    fun buildUserAgent(): String = buildString {
        append("Android/")
        append(SdkType.Core.getValue("1.0.8"))
        (userAgentParts as Map<*, *>).forEach { (key, value) ->
            append("/")
            append((key as SdkType).getValue(value as String))
        }
    }

    /**
     * True until a session is stored in cachePolicy.
     */
    /** Whether the websocket is logged in. */
    val connected: Boolean
        get() = requestQueue.connection?.state is ConnectionEventHandler

    /** Where the SDK's requests go: REST calls and the socket's commands. */
    fun commandRouter(): ChatClient = requestQueue

    /** The connection layer's client this context belongs to. */
    val authClient: AuthClient
        get() = requestQueue.networkMonitor

    fun isCachingDisabled(): Boolean = !useLocalCache

    fun isSessionNull() = cachePolicy == null
}
