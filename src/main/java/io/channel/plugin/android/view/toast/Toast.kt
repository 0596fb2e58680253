/*
 * Builds a toast view in code: a centred row with a tinted icon and white text on a black
 * background. It is shown for the short duration through a platform Toast.
 */
package io.channel.plugin.android.view.toast

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.util.Utils
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.view.base.ChImageView

/**
 * The plugin's short notice: an icon in its colour beside the text, on a dark pill.
 */
object Toast {
    /**
     * The icon's drawable resource and the colour it is tinted with.
     */
    data class Image(@DrawableRes val resId: Int, val tint: ColorSpec)

    fun show(context: Context, text: String, image: Image) {
        /**
         * Uses 12dp for the sides; the top, the bottom and the gap between icon and text each get
         * half of it, 6dp.
         */
        val padding = Utils.dpToPx(context, 12f).toInt()
        val content = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding / 2, padding, padding / 2)
            setBackgroundResource(R.color.ch_bgtxt_absolute_black_dark)
            addView(ChImageView(context).apply {
                setImageResource(image.resId)
                setTint(image.tint)
            })
            addView(TextView(context).apply {
                this.text = text
                setPadding(padding / 2, 0, 0, 0)
                setTextColor(context.getColor(R.color.ch_bgtxt_absolute_white_dark))
            })
        }
        /**
         * Giving a Toast a custom view is deprecated on the platform, so the warning is suppressed
         * here.
         */
        @Suppress("DEPRECATION")
        android.widget.Toast(context).apply {
            view = content
            duration = android.widget.Toast.LENGTH_SHORT
        }.show()
    }
}
