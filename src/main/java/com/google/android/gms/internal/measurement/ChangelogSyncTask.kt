package com.google.android.gms.internal.measurement

import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * The merged class the code builds as ChangelogSyncTask(kind, target, arg, flag) (only the kinds that
 * build so far): kind 21 is a String property kept under the key arg in the lazily opened
 * preference store target.
 */
class ChangelogSyncTask(val kind: Int, val target: Any?, val arg: Any?, val flag: Boolean) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): String =
        ((target as Lazy<*>).value as SharedPreferences).getString(arg as String, "") ?: ""

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        ((target as Lazy<*>).value as SharedPreferences).edit().putString(arg as String, value).apply()
    }
}
