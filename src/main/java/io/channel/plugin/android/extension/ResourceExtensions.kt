/*
 * Looks up a string from ResUtils using the receiver string as the key, optionally for a given
 * Language.
 */
package io.channel.plugin.android.extension

import android.content.Context
import com.dordavel.channel.plugin.android.open.option.Language
import com.dordavel.channel.plugin.android.util.ResUtils

internal fun String.translate(context: Context): String {
    return ResUtils.getString(context, this)
}

internal fun String.translate(context: Context, language: Language?): String {
    return ResUtils.getString(context, language, this)
}
