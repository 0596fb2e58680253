/*
 * Logs errors and info to logcat under one tag; a null message logs as "null".
 */
package com.dordavel.channel.plugin.android.util

object Log {
    private const val TAG = "ChannelIO"

    @JvmStatic
    fun e(message: String?) {
        android.util.Log.e(TAG, message.toString())
    }

    @JvmStatic
    fun i(message: String?) {
        android.util.Log.i(TAG, message.toString())
    }
}
