/*
 * Converts an sp size to pixels by the context's display metrics, truncating any fraction.
 */
package io.channel.plugin.android.util

import android.content.Context
import android.util.TypedValue

object DimenUtils {
    @JvmStatic
    fun spToPx(context: Context, sp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), context.resources.displayMetrics).toInt()
}
