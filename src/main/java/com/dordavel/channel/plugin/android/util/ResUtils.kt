/*
 * Reads colours, dimensions and strings; a string is looked up in a context whose configuration
 * copy carries the chosen locale, so it follows the plugin's language rather than the device's.
 */
package com.dordavel.channel.plugin.android.util

import android.content.Context
import android.content.res.Configuration
import androidx.core.content.ContextCompat
import com.dordavel.channel.plugin.android.ChannelIO
import com.dordavel.channel.plugin.android.open.option.Language
import io.channel.plugin.android.store.SettingsStore
import java.util.Locale

/**
 * Resources of the plugin. Texts are named by "ch.*" keys (the string resource of that name with
 * dots as underscores) in the plugin's language.
 */
object ResUtils {
    @JvmStatic
    fun getColor(context: Context, resId: Int): Int = ContextCompat.getColor(context, resId)

    /**
     * Size in whole pixels, as getDimensionPixelSize rounds it.
     */
    @JvmStatic
    fun getDimen(context: Context, resId: Int): Int = context.resources.getDimensionPixelSize(resId)

    @JvmStatic
    fun getUnknown(context: Context): String = getString(context, "ch.unknown")

    @JvmStatic
    fun getString(key: String): String {
        // Without an app context the key itself is returned.
        val context = ChannelIO.getAppContext() ?: return key
        return getString(context, key)
    }

    @JvmStatic
    fun getString(context: Context, key: String): String =
        getString(context, SettingsStore.get().language.get(), key)

    @JvmStatic
    fun getString(context: Context, language: Language?, key: String): String {
        val configuration = Configuration(context.resources.configuration)
        // A null language falls back to English.
        configuration.setLocale(Locale(language?.code ?: Language.ENGLISH.code))
        val localized = context.createConfigurationContext(configuration)
        // For example, "ch.unknown" looks up the string resource ch_unknown in the app's package.
        val resId = localized.resources.getIdentifier(key.replace('.', '_'), "string", context.packageName)
        // getIdentifier gives 0 when there is no such resource; the key is then shown as it is.
        return if (resId == 0) key else localized.getString(resId)
    }
}
