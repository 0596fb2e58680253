package com.dordavel.channel.plugin.android.util

object DurationUtils {
    /**
     * Parses "hh:mm:ss" or a number of seconds into milliseconds; null stays null.
     */
    @JvmStatic
    fun parse(text: String?): Long? {
        text ?: return null
        val seconds = text.split(":").fold(0L) { total, part -> total * 60 + part.trim().toLong() }
        return seconds * 1000
    }
}
