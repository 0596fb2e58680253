package com.dordavel.channel.plugin.android.util

import android.content.Context
import android.media.RingtoneManager
import android.os.SystemClock

/**
 * Rings the device's notification sound for a new message, at most once in the given interval so
 * that a burst of messages rings once.
 */
object AlarmCenter {
    private var lastAlarmAt = 0L

    @JvmStatic
    fun alarm(context: Context, interval: Long) {
        val now = SystemClock.elapsedRealtime()
        if (lastAlarmAt != 0L && now - lastAlarmAt < interval) return
        lastAlarmAt = now
        RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))?.play()
    }
}
