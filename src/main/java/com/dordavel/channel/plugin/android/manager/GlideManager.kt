/*
 * Wraps Glide.with so that callers get an image RequestManager for a context.
 */
package com.dordavel.channel.plugin.android.manager

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

object GlideManager {
    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)
}
