/*
 * Returns "dark" or "light" according to ThemeUtils' decision for this context.
 */
package io.channel.plugin.android.util

import android.content.Context

class AppearanceProvider(private val context: Context) {
    val appearance: String
        get() = if (ThemeUtils.isShownInDarkTheme(context)) {
            "dark"
        } else {
            "light"
        }
}
