/*
 * Pairs a bubble's text and background colors, each as a ColorSpec.
 */
package io.channel.plugin.android.model.color

data class BubbleColorSet(
    val textColor: ColorSpec,
    val backColor: ColorSpec,
)
