package io.channel.plugin.android.open.option

data class BubbleOption(
    val position: String = "top",
    val yMargin: Float = 0f,
)
