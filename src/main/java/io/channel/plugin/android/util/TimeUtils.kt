package io.channel.plugin.android.util

import android.content.Context
import com.dordavel.channel.plugin.android.open.option.Language
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    /**
     * Difference between the server's clock and this device's, from the last response's Date.
     */
    @Volatile
    private var serverTimeOffset = 0L

    @JvmStatic
    val currentTimestamp: Long
        get() = System.currentTimeMillis() + serverTimeOffset

    @JvmStatic
    fun syncServerTime(serverTime: Long) {
        serverTimeOffset = serverTime - System.currentTimeMillis()
    }

    /**
     * When the channel opens again: the time alone today, else the date and time.
     */
    @JvmStatic
    fun formatOperationTime(context: Context, language: Language?, is24HourFormat: Boolean, timestamp: Long): String {
        val locale = Locale(language?.code ?: Language.ENGLISH.code)
        val timePattern = if (is24HourFormat) "HH:mm" else "h:mm a"
        val sameDay = SimpleDateFormat("yyyyMMdd", locale).run { format(Date(timestamp)) == format(Date(currentTimestamp)) }
        val pattern = if (sameDay) timePattern else "MMM d, $timePattern"
        return SimpleDateFormat(pattern, locale).format(Date(timestamp))
    }

    /**
     * When a message was written: the time alone today, else its date; nothing for no time.
     */
    @JvmStatic
    fun formatRelativeDatetime(context: Context, timestamp: Long?, language: Language?): String {
        timestamp ?: return ""
        val locale = Locale(language?.code ?: Language.ENGLISH.code)
        val sameDay = SimpleDateFormat("yyyyMMdd", locale).run { format(Date(timestamp)) == format(Date(currentTimestamp)) }
        val pattern = if (sameDay) (if (android.text.format.DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a") else "MMM d"
        return SimpleDateFormat(pattern, locale).format(Date(timestamp))
    }
}
