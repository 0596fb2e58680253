package com.google.android.gms.internal.measurement

import android.content.SharedPreferences
import app.query.SyncOrder
import app.token.TokenDataSource
import keys.SyncKeys
import prefs.PreferenceUtils
import sync.SyncPreferences
import kotlin.reflect.KProperty

/**
 * The merged class the code builds as ChangelogSyncTask(kind, target, arg, flag) (only the kinds that
 * build so far): kind 21 is a String property kept under the key arg in the lazily opened
 * preference store target; kind 25 is where the channel changelog sync of the order arg resumes: the
 * token last kept for that order, else the login's base time (KEY_CHANGELOG_BASE_TS); refresh drops a
 * token the server rejected, so the sync starts again from the base time.
 */
class ChangelogSyncTask(val kind: Int, val target: Any?, val arg: Any?, val flag: Boolean) : TokenDataSource {
    override val token: String?
        get() = PreferenceUtils.getString(SyncPreferences.CHANNEL_SYNC, SyncKeys.changelogTokenKey(arg as SyncOrder))

    override val defaultTimestamp: Long?
        get() = PreferenceUtils.getLong(SyncPreferences.DEFAULT, "KEY_CHANGELOG_BASE_TS")

    override fun refresh() {
        PreferenceUtils.remove(SyncPreferences.CHANNEL_SYNC, SyncKeys.changelogTokenKey(arg as SyncOrder))
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): String =
        ((target as Lazy<*>).value as SharedPreferences).getString(arg as String, "") ?: ""

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        ((target as Lazy<*>).value as SharedPreferences).edit().putString(arg as String, value).apply()
    }
}
