package com.dordavel.channel.plugin.android.util

import android.content.Context
import com.dordavel.channel.plugin.android.enumerate.LinkType

/**
 * Runs what a message's links ask for.
 */
object Executor {
    /** Opens the link in the app that handles it (the browser for a URL). */
    @JvmStatic
    fun executeLinkAction(context: Context, link: String, type: LinkType) {
        when (type) {
            LinkType.URL -> IntentUtils.setUrl(context, link).startActivity()
        }
    }
}
