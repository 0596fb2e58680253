package com.dordavel.channel.plugin.android.util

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
}
