/*
 * Wraps a resource id known to name a color and resolves it to a color int through ResUtils and a
 * Context.
 */
package io.channel.plugin.android.model.resource

import android.content.Context

import com.dordavel.channel.plugin.android.util.ResUtils

class ColorResourceId(resId: Int): ResourceId(resId) {
    fun getColorInt(context: Context): Int {
        return ResUtils.getColor(context, resId)
    }

    override fun toString() = "ColorResourceId($resId)"
}
