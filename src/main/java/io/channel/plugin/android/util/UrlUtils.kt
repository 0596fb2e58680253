package io.channel.plugin.android.util

/**
 * Kinds of address a web view meets.
 */
object UrlUtils {
    /** An Android intent address ("intent:..."), which an app rather than the web view opens. */
    @JvmStatic
    fun isIntentUrl(url: String?): Boolean = url?.startsWith("intent:") == true
}
