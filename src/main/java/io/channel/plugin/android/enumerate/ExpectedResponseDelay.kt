/*
 * Each delay pairs its wire value with a short label key, an icon and a colour. fromValue maps a
 * string back to its delay.
 */
package io.channel.plugin.android.enumerate

import com.dordavel.channel.plugin.android.R

/**
 * How soon the channel answers, with its label key, icon and icon colour.
 */
enum class ExpectedResponseDelay(
    val value: String,
    val shortKey: String,
    val iconId: Int,
    val iconColorId: Int,
) {
    Instant("instant", "ch.chat.expected_response_delay.short.instant", R.drawable.ch_icon_lightning_filled, R.color.ch_bgtxt_green_normal),
    Normal("normal", "ch.chat.expected_response_delay.short.normal", R.drawable.ch_icon_clock, R.color.ch_bgtxt_green_normal),
    /**
     * The only delay shown in orange; the other two use green.
     */
    Delayed("delayed", "ch.chat.expected_response_delay.short.delayed", R.drawable.ch_icon_clock, R.color.ch_bgtxt_orange_normal);

    companion object {
        /**
         * Matching is exact and case-sensitive, so "instant" gives Instant but "Instant", null or
         * any unknown string give Normal.
         */
        @JvmStatic
        fun fromValue(value: String?): ExpectedResponseDelay = values().firstOrNull { it.value == value } ?: Normal
    }
}
