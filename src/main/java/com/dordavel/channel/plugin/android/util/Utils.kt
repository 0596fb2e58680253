package com.dordavel.channel.plugin.android.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

object Utils {
    @JvmStatic
    fun dpToPx(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /**
     * A badge count; with limit, counts over 99 show as "99+".
     */
    @JvmStatic
    fun getCount(count: Int, limit: Boolean): String = if (limit && count > 99) "99+" else count.toString()

    /**
     * An id for a message being sent, unique on this device: its time and a random part.
     */
    @JvmStatic
    fun generateRequestId(createdAt: Long): String = "$createdAt-${java.util.UUID.randomUUID()}"
}
