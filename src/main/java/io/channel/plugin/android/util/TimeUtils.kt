package io.channel.plugin.android.util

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
}
