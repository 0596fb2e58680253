/*
 * Holds background, gradient and icon colors as plain Int values, not ColorSpec.
 */
package io.channel.plugin.android.model.color

data class ChannelButtonColorSet(
    val backgroundColor: Int,
    val gradientColor: Int,
    val iconColor: Int,
)
