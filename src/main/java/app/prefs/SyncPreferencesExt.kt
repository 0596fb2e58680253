package app.prefs

import prefs.PreferenceUtils
import sync.SyncPreferences

/** Writes one long of the preference file ([PreferenceUtils.putLong]). */
fun SyncPreferences.putLong(key: String, value: Long) = PreferenceUtils.putLong(this, key, value)
