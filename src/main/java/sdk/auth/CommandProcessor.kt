package sdk.auth

import app.service.ServiceType
import app.stats.StatConfig
import com.google.gson.JsonObject
import push.UserProfile
import util.JsonUtils

/**
 * A successful LOGI answer, read: the logged-in [user], the session key ([sessionToken]), the
 * connection's settings ([connectionConfig]) and the application's ([appInfo]).
 */
class CommandProcessor(context: SdkContext, val json: JsonObject) {
    internal val user: UserProfile = UserProfile(context, json)

    /** The session key ("key"), or null when the answer carries none. */
    val sessionToken: String? = JsonUtils.getStringOrNull(json, "key")

    val connectionConfig: LoginConfig = LoginConfig(json)

    /** The services the key is valid for (the chat when the answer names none). */
    val services: List<ServiceType> =
        JsonUtils.getStringList(json, "services").mapNotNull { ServiceType.from(it) }.ifEmpty { listOf(ServiceType.Chat) }

    val appInfo: AppInfo = AppInfo(json)

    /**
     * The stats' upload settings by stat config key ("stat_configs": key -> min_count, batch_sec,
     * max_count_per_request, lower_threshold, max_random_delay_sec); a key without a value keeps the default.
     */
    val statConfigs: Map<String, StatConfig> =
        JsonUtils.getJsonObjectOrNull(json, "stat_configs")?.entrySet()?.mapNotNull { (key, value) ->
            val config = (value as? JsonObject) ?: return@mapNotNull null
            key to StatConfig().apply {
                JsonUtils.getIntOrNull(config, "min_count")?.let { minCount = it }
                JsonUtils.getLongOrNull(config, "batch_sec")?.let { batchSec = it }
                JsonUtils.getIntOrNull(config, "max_count_per_request")?.let { maxCountPerRequest = it }
                JsonUtils.getIntOrNull(config, "lower_threshold")?.let { lowerThreshold = it }
                JsonUtils.getLongOrNull(config, "max_random_delay_sec")?.let { maxRandomDelaySec = it }
            }
        }?.toMap().orEmpty()

    /** When the server last dropped this device's push tokens (ms), 0 when never. */
    val deviceTokenDeletedAt: Long = JsonUtils.getLongOrDefault(json, "device_token_last_deleted_at", 0L)

    val pingInterval: Int get() = connectionConfig.pingInterval.toInt()

    val pongTimeout: Int get() = connectionConfig.pongTimeout.toInt()
}

/**
 * The connection settings a LOGI answer gives (times in ms; the answer gives seconds): the ping interval,
 * the pong timeout, the login time, the broadcast duration, the reconnect policy and the back-off delay.
 */
class LoginConfig(json: JsonObject) {
    var pingInterval: Long = 15_000L
    var pongTimeout: Long = 5_000L
    var loginTs: Long = 0L
    var maxUnreadCntOnSuperGroup: Int = 100
    var bcDuration: Long = 500L
    var reconnect: JsonObject? = null
    var concurrentCallLimit: Int = 1
    var backOffDelay: Long = 500L

    init {
        update(json)
    }

    /** Takes the settings [json] holds; the others stay. */
    fun update(json: JsonObject) {
        JsonUtils.getLongOrNull(json, "ping_interval")?.let { pingInterval = it * 1000 }
        JsonUtils.getLongOrNull(json, "pong_timeout")?.let { pongTimeout = it * 1000 }
        JsonUtils.getLongOrNull(json, "login_ts")?.let { loginTs = it }
        JsonUtils.getIntOrNull(json, "max_unread_cnt_on_super_group")?.let { maxUnreadCntOnSuperGroup = it }
        JsonUtils.getLongOrNull(json, "bc_duration")?.let { bcDuration = it * 1000 }
        JsonUtils.getJsonObjectOrNull(json, "reconnect")?.let { reconnect = it }
        JsonUtils.getIntOrNull(json, "concurrent_call_limit")?.let { concurrentCallLimit = it }
        JsonUtils.getNumber(json, "back_off_delay")?.let { backOffDelay = (it.toFloat() * 1000).toLong() }
    }
}

/** The application's settings a LOGI answer gives: its attributes and premium features. */
class AppInfo(source: JsonObject) {
    val json = JsonObject()

    init {
        update(source)
    }

    /** Takes the application settings [source] holds. */
    fun update(source: JsonObject) {
        for (key in KEYS) JsonUtils.getOrNull(source, key)?.let { json.add(key, it) }
    }

    /** The premium features and application attributes turned on. */
    fun features(): Set<String> =
        (JsonUtils.getStringList(json, "premium_feature_list") + JsonUtils.getStringList(json, "application_attributes")).toSet()

    /** The stat types the application lets the SDK collect ("allowed_stat_types"); none: stats are off. */
    fun allowedStatTypes(): Set<String> = JsonUtils.getStringList(json, "allowed_stat_types").toSet()

    /** Whether collected stats are uploaded ("stats_upload_enabled"); false keeps them collected only. */
    val statsUploadEnabled: Boolean
        get() = JsonUtils.getBooleanOrNull(json, "stats_upload_enabled") ?: false

    /** How long (ms) the same REST request is sent only once ("api_dedup_interval"); null: no dedup. */
    val apiDedupInterval: Long?
        get() = JsonUtils.getLongOrNull(json, "api_dedup_interval")

    /** The largest file a message may carry, in bytes ("file_upload_size_limit" is in megabytes); no limit when absent. */
    val uploadSizeLimit: Long
        get() = JsonUtils.getLongOrNull(json, "file_upload_size_limit")?.let { it * 1024 * 1024 } ?: Long.MAX_VALUE

    private companion object {
        val KEYS = listOf("premium_feature_list", "application_attributes", "emoji_hash", "file_upload_size_limit", "uploadable_file_size_limit",
            "allowed_stat_types", "stats_upload_enabled", "api_dedup_interval")
    }
}
