/*
 * Gives key-level access to a SyncPreferences. Strings use its own getString and putString. Longs,
 * booleans, remove and clearAll use its SharedPreferences and do nothing when that is null. Those
 * writes use apply, which updates memory at once and saves to disk in the background.
 */
package prefs

import sync.SyncPreferences

/** Reads and writes one key of an SDK preference file; a file not opened yet reads as absent. */
object PreferenceUtils {
    @JvmStatic
    fun getString(prefs: SyncPreferences, key: String): String? = prefs.getString(key)

    @JvmStatic
    fun putString(prefs: SyncPreferences, key: String, value: String?) = prefs.putString(key, value)

    /**
     * The contains check makes a missing key return null rather than the default 0L, and an
     * unopened file also returns null.
     */
    @JvmStatic
    fun getLong(prefs: SyncPreferences, key: String): Long? =
        prefs.preferences()?.takeIf { it.contains(key) }?.getLong(key, 0L)

    @JvmStatic
    fun putLong(prefs: SyncPreferences, key: String, value: Long) {
        prefs.preferences()?.edit()?.putLong(key, value)?.apply()
    }

    @JvmStatic
    fun getBoolean(prefs: SyncPreferences, key: String): Boolean? =
        prefs.preferences()?.takeIf { it.contains(key) }?.getBoolean(key, false)

    @JvmStatic
    fun putBoolean(prefs: SyncPreferences, key: String, value: Boolean) {
        prefs.preferences()?.edit()?.putBoolean(key, value)?.apply()
    }

    @JvmStatic
    fun remove(prefs: SyncPreferences, key: String) {
        prefs.preferences()?.edit()?.remove(key)?.apply()
    }

    @JvmStatic
    fun clearAll(prefs: SyncPreferences) {
        prefs.preferences()?.edit()?.clear()?.apply()
    }
}
