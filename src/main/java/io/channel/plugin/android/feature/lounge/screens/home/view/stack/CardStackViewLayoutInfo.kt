package io.channel.plugin.android.feature.lounge.screens.home.view.stack

import android.view.View

/**
 * Where one card of the stack goes; updated on each measure pass.
 */
internal class CardStackViewLayoutInfo(
    var top: Int,
    var left: Int,
    var width: Int,
    var height: Int,
) {
    fun update(top: Int, left: Int, width: Int, height: Int) {
        this.top = top
        this.left = left
        this.width = width
        this.height = height
    }
}

/**
 * Measures the view at the given width (and height, if given) and returns its measured height.
 */
internal fun measureInMatchParent(view: View, width: Int, height: Int? = null): Int {
    view.measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        if (height == null) {
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        } else {
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        }
    )
    return view.measuredHeight
}
