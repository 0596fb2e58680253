package com.dordavel.channel.plugin.android.util

import com.dordavel.channel.plugin.android.model.rest.TimeRange

/**
 * The legacy half's clock, kept in step with the server by ServerTimeInterceptor.
 */
object TimeUtils {
    @Volatile
    private var serverTimeOffset = 0L

    @JvmStatic
    fun syncServerTime(serverTime: Long) {
        serverTimeOffset = serverTime - System.currentTimeMillis()
    }

    @JvmStatic
    fun getCurrentTime(): Long = System.currentTimeMillis() + serverTimeOffset

    /**
     * "09:00 - 18:00" from a range of minutes of the day.
     */
    @JvmStatic
    fun getTimeRangeString(timeRange: TimeRange): String {
        fun format(minutes: Int) = String.format("%02d:%02d", minutes / 60, minutes % 60)
        return "${format(timeRange.from)} - ${format(timeRange.to)}"
    }
}
