package store

import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * An Int property kept in the lazily opened preference store (kind 22: the messenger's unread count).
 */
class PreferenceDelegate(val kind: Int, val store: Lazy<*>) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Int =
        (store.value as SharedPreferences).getInt("pref_channel_talk_badge_count", 0)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        (store.value as SharedPreferences).edit().putInt("pref_channel_talk_badge_count", value).apply()
    }
}
