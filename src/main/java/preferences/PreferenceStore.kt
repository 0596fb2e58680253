package preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * The push token cache: the tokens registered per token type (a string set under the type's value)
 * and when the server last deleted the device's tokens.
 */
class PreferenceStore private constructor(private val preferences: SharedPreferences) {

    fun sharedPreferences(): SharedPreferences = preferences

    /** Drops the cached tokens; the server's deletion time stays. */
    fun clear() {
        val editor = preferences.edit()
        preferences.all.keys.filter { it != "device_token_last_deleted_at" }.forEach { editor.remove(it) }
        editor.apply()
    }

    companion object {
        @Volatile
        private var store: PreferenceStore? = null

        fun instance(context: Context): PreferenceStore = store ?: synchronized(this) {
            store ?: PreferenceStore(
                context.applicationContext.getSharedPreferences("sendbird_push_token_cache", Context.MODE_PRIVATE)
            ).also { store = it }
        }
    }
}
