/*
 * Turns a channel's holiday list into display ranges of consecutive days, each stored as start and
 * end strings in ISO local-date form. fromHolidays parses each holiday date and, when asked, adds
 * today's date in the channel's zone. It then removes duplicates and sorts the dates. Each date
 * joins the previous range when it falls exactly one day after that range's end; otherwise it
 * starts a new range. Dates that fail to parse are dropped instead of failing the call.
 */
package io.channel.plugin.android.view.bottomsheet.operation

import io.channel.plugin.android.extension.plusIfNotNull
import io.channel.plugin.android.model.api.Holiday
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

internal data class HolidayRange(
    val startDate: String,
    val endDate: String,
) {
    /**
     * True when the range covers a single day. It is computed from the strings at construction,
     * and the adapter uses it to choose between showing one date or a "start ~ end" text.
     */
    val hasSingleDate = startDate == endDate

    companion object {
        fun fromHolidays(
            holidays: List<Holiday>,
            todayHoliday: Boolean,
            channelTimeZoneId: String?,
        ): List<HolidayRange> {
            // get today date with default zone of channel
            val todayDate = if (todayHoliday) {
                // If channelTimeZoneId is null or unknown, ZoneId.of throws, and runCatching turns
                // that into null, so today is simply not added.
                runCatching {
                    LocalDate.now(ZoneId.of(channelTimeZoneId))
                }.getOrNull()
            } else {
                null
            }

            // Dates that don't match ISO_LOCAL_DATE are skipped. distinct removes a duplicate
            // today entry, and sorted gives the ascending order that the merge below relies on.
            val sortedLocalDates = holidays.mapNotNull {
                runCatching { LocalDate.parse(it.date, DateTimeFormatter.ISO_LOCAL_DATE) }.getOrNull()
            }
                .plusIfNotNull(todayDate)
                .distinct()
                .sorted()

            // divide if not continuous
            val dateRanges = mutableListOf<Pair<LocalDate, LocalDate>>()
            sortedLocalDates.forEach { date ->
                if (dateRanges.isEmpty() || dateRanges.lastOrNull()?.second?.plusDays(1)?.isEqual(date) != true) {
                    dateRanges.add(date to date)
                } else {
                    val prev = dateRanges.last()
                    // Pair is immutable, so the last range is replaced with a copy whose end is
                    // moved to this date.
                    dateRanges[dateRanges.size - 1] = prev.copy(second = date)
                }
            }

            // An empty holiday list with no today date yields an empty result.
            return dateRanges.map { pair ->
                HolidayRange(
                    startDate = pair.first.format(DateTimeFormatter.ISO_LOCAL_DATE),
                    endDate = pair.second.format(DateTimeFormatter.ISO_LOCAL_DATE)
                )
            }
        }
    }
}
