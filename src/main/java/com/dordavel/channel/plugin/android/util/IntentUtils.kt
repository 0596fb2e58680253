/*
 * Holds a context and an intent made by one of two factories, one for an activity class and one to
 * view a URL; startActivity launches it.
 */
package com.dordavel.channel.plugin.android.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Builds an intent and starts it from the given context.
 */
class IntentUtils private constructor(private val context: Context, private val intent: Intent) {
    fun startActivity() {
        // Starting from a non-activity context, such as the application, needs a new task, or
        // Android refuses the start.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    companion object {
        @JvmStatic
        fun setNextActivity(context: Context, cls: Class<*>): IntentUtils = IntentUtils(context, Intent(context, cls))

        @JvmStatic
        fun setUrl(context: Context, url: String): IntentUtils =
            IntentUtils(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
