package com.dordavel.channel.plugin.android.global

import android.content.Context

/**
 * The plugin's saved settings.
 */
object PrefSupervisor {
    private const val NAME = "ch_plugin"

    private fun prefs(context: Context) = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun setTranslateOption(context: Context, enabled: Boolean) {
        prefs(context).edit().putBoolean("translate", enabled).apply()
    }

    @JvmStatic
    fun setPopupAlarm(context: Context, enabled: Boolean) {
        prefs(context).edit().putBoolean("popup_alarm", enabled).apply()
    }

    /** Whether a popup's arrival rings (the settings' sound and vibration toggle); on until turned off. */
    @JvmStatic
    fun isEnabledPopupAlarm(context: Context): Boolean = prefs(context).getBoolean("popup_alarm", true)
}
