// Stand-in for the Naver login SDK's preference store (the Naver oauth SDK isn't served): strings in its
// encrypted preferences, opened by the first commit's app.prefs.recovery.EncryptedPrefsProvider.
package securestorage

import app.prefs.recovery.EncryptedPrefsProvider

object PreferenceStore {
    @JvmStatic
    fun get(key: String): String? = EncryptedPrefsProvider.INSTANCE.invoke().getString(key, null)

    @JvmStatic
    fun set(key: String, value: String) {
        EncryptedPrefsProvider.INSTANCE.invoke().edit().putString(key, value).apply()
    }
}
