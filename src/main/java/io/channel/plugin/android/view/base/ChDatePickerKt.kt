/*
 * Chooses the date picker style resource: the dark style when ThemeUtils reports the context as
 * shown in dark theme, otherwise the default style.
 */
@file:JvmName("ChDatePickerKt")

package io.channel.plugin.android.view.base

import android.content.Context

import com.dordavel.channel.plugin.android.R

import io.channel.plugin.android.util.ThemeUtils

internal fun Context.getDatePickerStyle(): Int =
    if (ThemeUtils.isShownInDarkTheme(this)) {
        R.style.DatePickerStyleDark
    } else {
        R.style.DatePickerStyle
    }
