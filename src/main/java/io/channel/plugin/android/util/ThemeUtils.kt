/*
 * Decides whether the dark theme is shown. An explicit DARK or LIGHT appearance wins, while SYSTEM
 * falls back to the night bits of the context's current configuration. One overload reads the
 * appearance from AppearanceStore and the other takes it from the caller.
 */
package io.channel.plugin.android.util

import android.content.Context
import android.content.res.Configuration
import io.channel.plugin.android.open.model.Appearance
import io.channel.plugin.android.store.AppearanceStore

object ThemeUtils {
    @JvmStatic
    fun isShownInDarkTheme(context: Context): Boolean {
        return when (AppearanceStore.getCurrentAppearance()) {
            Appearance.DARK -> true
            Appearance.LIGHT -> false
            Appearance.SYSTEM -> context.isSystemDarkTheme()
        }
    }

    @JvmStatic
    fun isShownInDarkTheme(context: Context, appearance: Appearance): Boolean {
        return when (appearance) {
            Appearance.DARK -> true
            Appearance.LIGHT -> false
            Appearance.SYSTEM -> context.isSystemDarkTheme()
        }
    }

    @JvmStatic
    fun Context.isSystemDarkTheme(): Boolean {
        // The infix and binds tighter than ==, so the night bits are masked first; an undefined
        // night mode therefore counts as light.
        return resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }
}
