package com.dordavel.channel.plugin.android.util.lang

/**
 * String helpers.
 */
object StringUtils {
    /** The text without the given characters at its end (whitespace when stripChars is null). */
    @JvmStatic
    fun stripEnd(str: String?, stripChars: String?): String? {
        str ?: return null
        return if (stripChars == null) str.trimEnd() else str.trimEnd { it in stripChars }
    }
}
