package com.dordavel.channel.plugin.android

import android.content.Context

/**
 * The plugin's entry: the host app opens the messenger through it.
 */
object ChannelIO {
    private var appContext: Context? = null

    @JvmStatic
    fun getAppContext(): Context? = appContext
}
