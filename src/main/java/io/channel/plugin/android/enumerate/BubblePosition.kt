package io.channel.plugin.android.enumerate

/** Where a bubble popup shows, as `BubbleOption.position` names it. */
object BubblePosition {
    const val TOP = "top"
    const val BOTTOM = "bottom"
}
