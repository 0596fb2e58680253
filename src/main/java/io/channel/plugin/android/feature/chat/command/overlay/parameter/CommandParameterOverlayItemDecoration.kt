/*
 * Draws dividers between the rows of a vertical parameter list, using the ch_divider_6dp drawable.
 */
package io.channel.plugin.android.feature.chat.command.overlay.parameter

import android.content.Context
import androidx.core.content.ContextCompat
import com.dordavel.channel.plugin.android.R
import androidx.recyclerview.widget.DividerItemDecoration

internal class CommandParameterOverlayItemDecoration(
    context: Context
) : DividerItemDecoration(context, VERTICAL) {

    init {
        // If the drawable cannot be loaded, the let is skipped and DividerItemDecoration's default
        // divider stays in use.
        ContextCompat.getDrawable(context, R.drawable.ch_divider_6dp)?.let { setDrawable(it) }
    }
}
