/*
 * Maps a link button's color name to the text color and popup background selector resources used
 * to draw it. Each named constant pairs a lowercase variant string with a semantic text color and
 * a background resource. fromString matches an incoming name against those strings and falls back
 * to Unknown, which uses a grey background.
 */
package com.dordavel.channel.plugin.android.enumerate

import com.dordavel.channel.plugin.android.R
import io.channel.plugin.android.extension.orElse
import io.channel.plugin.android.model.color.ColorSpec
import java.util.Locale

enum class LinkButtonColor(
    private val colorVariant: String?,
    val textColorSpec: ColorSpec.Semantic,
    val popupBackgroundRes: Int
) {
    Cobalt(
        "cobalt",
        ColorSpec.Semantic(
            R.color.ch_bgtxt_cobalt_normal
        ),
        R.color.ch_link_button_popup_cobalt_background_selector
    ),
    Green(
        "green",
        ColorSpec.Semantic(
            R.color.ch_bgtxt_green_normal
        ),
        R.color.ch_link_button_popup_green_background_selector
    ),
    Orange(
        "orange",
        ColorSpec.Semantic(
            R.color.ch_bgtxt_orange_normal
        ),
        R.color.ch_link_button_popup_orange_background_selector
    ),
    Red(
        "red",
        ColorSpec.Semantic(
            R.color.ch_bgtxt_red_normal
        ),
        R.color.ch_link_button_popup_red_background_selector
    ),
    Pink(
        "pink",
        ColorSpec.Semantic(
            R.color.ch_bgtxt_pink_normal
        ),
        R.color.ch_link_button_popup_pink_background_selector
    ),
    Purple(
        "purple",
        ColorSpec.Semantic(
            R.color.ch_bgtxt_purple_normal
        ),
        R.color.ch_link_button_popup_purple_background_selector
    ),
    Black(
        "black",
        ColorSpec.Semantic(
            R.color.ch_bgtxt_absolute_black_dark
        ),
        R.color.ch_link_button_popup_black_background_selector
    ),
    /**
     * Its variant is null, so a match can only come from null input. Any unrecognized name also
     * resolves here through the orElse fallback.
     */
    Unknown(
        null,
        ColorSpec.Semantic(
            R.color.ch_txt_black_darker
        ),
        R.color.ch_link_button_popup_grey_background_selector
    );

    companion object {
        @JvmStatic
        fun fromString(value: String?): LinkButtonColor {
            return values().firstOrNull {
                // The input is lowercased with the default locale, so "GREEN" or "Green" gives
                // Green. A null input stays null and matches only Unknown's null variant.
                it.colorVariant == value?.lowercase(Locale.getDefault())
            }.orElse(Unknown)
        }
    }
}
