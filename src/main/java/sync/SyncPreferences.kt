package sync

import android.content.Context
import android.content.SharedPreferences

/**
 * One of the chat SDK's preference files. The first init hands over the application context, after
 * which every file opens on first use: the local cache (default: the cached session and user, the API
 * host, the changelog base timestamp, the push data), the sync tokens and flags (channel sync,
 * changelogs, polls) and the app's own entry (its app id).
 */
class SyncPreferences(val name: String) {
    private var opened: SharedPreferences? = null

    /** The app id this file was written for; markReady stores it. */
    var appId: String? = null

    fun init(context: Context) {
        if (appContext == null) appContext = context.applicationContext
        preferences()
    }

    /** Null until some file has been given the context. */
    fun preferences(): SharedPreferences? {
        opened?.let { return it }
        val context = appContext ?: return null
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).also { opened = it }
    }

    fun getString(key: String): String? = preferences()?.getString(key, null)

    fun putString(key: String, value: String?) {
        preferences()?.edit()?.putString(key, value)?.apply()
    }

    fun markReady() {
        preferences()?.edit()?.putString("KEY_APP_ID", appId)?.putBoolean("KEY_READY", true)?.apply()
    }

    companion object {
        private var appContext: Context? = null

        @JvmField val DEFAULT = SyncPreferences("sendbird_local_cache")
        @JvmField val CHANNEL_SYNC = SyncPreferences("sendbird_sync")
        @JvmField val SECURE = SyncPreferences("sendbird_app")

        @JvmField val defaultInstance = DEFAULT
        @JvmField val store = DEFAULT
        @JvmField val SESSION = DEFAULT
        @JvmField val PUSH = DEFAULT
        @JvmField val changelogInstance = CHANNEL_SYNC
        @JvmField val instance = CHANNEL_SYNC
        @JvmField val shared = CHANNEL_SYNC
        @JvmField val preferences = CHANNEL_SYNC
        @JvmField val secureInstance = SECURE

        /** The local cache file once it has been opened (the lcp_init task opens it). */
        val lcpInstance: SharedPreferences? get() = DEFAULT.opened

        @JvmStatic fun getInstance(): SyncPreferences = CHANNEL_SYNC

        /** The push data and device info, in the local cache file. */
        fun getString(key: String): String? = PUSH.getString(key)

        fun putString(key: String, value: String?) = PUSH.putString(key, value)
    }
}
