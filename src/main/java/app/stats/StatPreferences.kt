package app.stats

import android.content.SharedPreferences

/** Stats kept for one app id are dropped when the SDK starts with another app id. */
internal fun resetOnAppIdChange(preferences: SharedPreferences, appId: String) {
    if (preferences.getString("PREFERENCE_KEY_APP_ID", null) != appId) {
        preferences.edit().clear().putString("PREFERENCE_KEY_APP_ID", appId).apply()
    }
}
