package com.dordavel.channel.plugin.android.util.draw

import android.content.Context

/**
 * The screen's size in pixels.
 */
object Display {
    @JvmStatic
    fun getHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
