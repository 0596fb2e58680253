/*
 * Adjusts how the Android system bars look: one function turns on edge-to-edge drawing with bar
 * styles driven by ThemeUtils, and two others clear or set the light-bar appearance flags on a
 * window. The flag helpers branch on API level, using WindowInsetsController from Android R and
 * the older systemUiVisibility bit flags before it, so callers need no version checks of their
 * own.
 */
@file:JvmName("WindowExtensions")

package io.channel.plugin.android.extension

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import io.channel.plugin.android.util.ThemeUtils

fun ComponentActivity.enableChannelPluginEdgeToEdge() {
    // The theme is read once and captured by both lambdas, so the bar styles follow ThemeUtils
    // rather than the system's own dark-mode detection, and a later theme change is only applied
    // when this runs again.
    val isShownInDarkTheme = ThemeUtils.isShownInDarkTheme(this)
    val statusBarStyle = SystemBarStyle.auto(
        lightScrim = Color.TRANSPARENT,
        darkScrim = Color.TRANSPARENT,
        detectDarkMode = { isShownInDarkTheme }
    )
    // The status bar stays fully transparent in both modes, while the navigation bar gets a scrim:
    // white at alpha 0xe6 (about 90 percent) in light mode and a dark gray at alpha 0x80 (about 50
    // percent) in dark mode.
    val navigationBarStyle = SystemBarStyle.auto(
        lightScrim = Color.argb(0xe6, 0xff, 0xff, 0xff),
        darkScrim = Color.argb(0x80, 0x1b, 0x1b, 0x1b),
        detectDarkMode = { isShownInDarkTheme }
    )
    enableEdgeToEdge(
        statusBarStyle = statusBarStyle,
        navigationBarStyle = navigationBarStyle
    )
}

/**
 * Passing 0 as the appearance with a flag as the mask clears just that bit, turning light-bar mode
 * off so the system draws light icons; the older branches do the same by ANDing with the inverted
 * flags, and below Android O only the status bar flag is touched.
 */
fun Window.setDarkSystemBarIcons() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        decorView.windowInsetsController?.let {
            it.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
        }
        decorView.windowInsetsController?.let {
            it.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
        }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        decorView.systemUiVisibility =
            decorView.systemUiVisibility and
                (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).inv()
    } else {
        decorView.systemUiVisibility =
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}

/**
 * Mirrors setDarkSystemBarIcons but passes each flag as both value and mask, which turns light-bar
 * mode on; before R the same flags are ORed into systemUiVisibility.
 */
fun Window.setLightSystemBarIcons() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        decorView.windowInsetsController?.let {
            it.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        }
        decorView.windowInsetsController?.let {
            it.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            )
        }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        decorView.systemUiVisibility = decorView.systemUiVisibility or // 8208
            (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
    } else {
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
