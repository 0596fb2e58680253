package io.channel.plugin.android.extension

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Pads the view by the system bars (top and/or bottom) of its window.
 */
fun View.applyRootWindowSystemBarPadding(top: Boolean, bottom: Boolean) {
    val start = Pair(paddingTop, paddingBottom)
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(
            view.paddingLeft,
            start.first + if (top) bars.top else 0,
            view.paddingRight,
            start.second + if (bottom) bars.bottom else 0
        )
        insets
    }
}

/**
 * The group's child views in order.
 */
val ViewGroup.children: Sequence<View>
    get() = (0 until childCount).asSequence().map { getChildAt(it) }
