/*
 * Channel settings entity, plus extensions that turn its stored color and brightness into display
 * choices: a text color, and checks for when the background or icon blends into the light or dark
 * theme.
 */
package io.channel.plugin.android.model.api

import com.dordavel.channel.plugin.android.R
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.model.entity.Entity

/**
 * Brightness above this picks black text, so 0.7 gives black, while 0.5 and the default 0.0 give
 * white.
 */
private const val TEXT_COLOR_BRIGHTNESS_THRESHOLD = 0.640.toDouble()
/**
 * Each bright cutoff applies in light mode and each dark cutoff in dark mode; the icon cutoffs sit
 * nearer the middle, so icons are flagged sooner than backgrounds.
 */
private const val BACKGROUND_BRIGHT_THRESHOLD = 0.975
private const val BACKGROUND_DARK_THRESHOLD = 0.17
private const val ICON_BRIGHT_THRESHOLD = 0.735
private const val ICON_DARK_THRESHOLD = 0.380

internal val Channel.channelColorSpec: ColorSpec.Argb
    get() {
        return ColorSpec.Argb(this.color)
    }

internal val Channel.textColorSpec: ColorSpec
    get() {
        val color = when {
            this.brightness > TEXT_COLOR_BRIGHTNESS_THRESHOLD ->
                R.color.ch_bgtxt_absolute_black_dark
            else -> R.color.ch_bgtxt_absolute_white_dark
        }

        return ColorSpec.Semantic(color)
    }

internal fun Channel.isBackgroundHardToSee(isDarkMode: Boolean): Boolean {
    // && binds tighter than ||, so each test counts only in its own mode: brightness 0.1 is hard
    // to see only in dark mode.
    return brightness > BACKGROUND_BRIGHT_THRESHOLD && !isDarkMode ||
        brightness < BACKGROUND_DARK_THRESHOLD && isDarkMode
}

internal fun Channel.isIconHardToSee(isDarkMode: Boolean): Boolean {
    // In light mode, brightness 0.8 flags the icon (above 0.735) but not the background (not above
    // 0.975).
    return brightness > ICON_BRIGHT_THRESHOLD && !isDarkMode ||
        brightness < ICON_DARK_THRESHOLD && isDarkMode
}

data class Channel(
    override val id: String,
    val name: String,
    val color: Int = 0,
    val brightness: Double = 0.0,
    val homepageUrl: String? = null,
    val phoneNumber: String? = null,
    val showOperatorProfile: Boolean = false,
    val followUpTexting: Boolean = false,
    val followUpEmail: Boolean = false,
    val followUpAskName: Boolean = false,
    val hideAppMessenger: Boolean? = null,
    val disableNewChatButton: Boolean = false,
) : Entity {
    /**
     * True when any of the three follow-up flags is set.
     */
    val isFollowUpActive: Boolean
        get() = followUpTexting || followUpEmail || followUpAskName
}
