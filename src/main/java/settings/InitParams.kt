package settings

import android.content.Context
import cache.LocalCacheConfig
import chat.ExternalLogLevel
import network.NetworkConfig

/**
 * What an app gives SendbirdChat.init: the application id, the app's context, whether messages and
 * channels are cached locally, the log level, whether the lifecycle tracking is reset, the API host (null:
 * the application's own host), the local cache's settings and whether the SDK's logs are kept.
 */
class InitParams(
    val appId: String,
    val context: Context,
    val useLocalCaching: Boolean,
    var logLevel: ExternalLogLevel = ExternalLogLevel.WARN,
    var resetLifecycle: Boolean = false,
    var apiHost: String? = null,
    var localCacheConfig: LocalCacheConfig = LocalCacheConfig(),
    val enableLogs: Boolean = false,
) {
    /** The websocket host (null: the application's own host, as the API host). */
    var wsHost: String? = null

    /** A session key to log in with instead of an access token. */
    var sessionKey: String? = null

    /** The app's version as the SDK's user agent reports it. */
    var userAgent: String? = null

    var networkCacheConfig: NetworkConfig = NetworkConfig()

    var customConfig: Any? = null

    /** The encrypted database's settings; null opens the local cache as a plain database. */
    var sqlcipherConfig: Any? = null

    override fun toString(): String =
        "InitParams(appId='$appId', useLocalCaching=$useLocalCaching, logLevel=$logLevel, apiHost=$apiHost, localCacheConfig=$localCacheConfig)"
}
