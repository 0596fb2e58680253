package io.channel.plugin.android.feature.chat.command.overlay.parameter

import android.content.Context
import androidx.core.content.ContextCompat
import com.dordavel.channel.plugin.android.R
import decoration.DividerItemDecoration

internal class CommandParameterOverlayItemDecoration(
    context: Context
) : DividerItemDecoration(context) {

    init {
        // Replaces the default divider drawable in init, so the 6dp divider is set before any
        // draw.
        drawable = ContextCompat.getDrawable(context, R.drawable.ch_divider_6dp)
    }
}
