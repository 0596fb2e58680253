/*
 * Days of the week with a span in minutes of the day; dayOfWeeksMessage joins the days with
 * commas.
 */
package com.dordavel.channel.plugin.android.model.rest

data class TimeRange(
    val dayOfWeeks: List<String> = emptyList(),
    val from: Int = 0,
    val to: Int = 0,
) {
    val dayOfWeeksMessage: String
        get() = dayOfWeeks.joinToString(", ")
}
