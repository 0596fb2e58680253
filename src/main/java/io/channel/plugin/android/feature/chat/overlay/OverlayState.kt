package io.channel.plugin.android.feature.chat.overlay

import io.channel.plugin.android.model.api.Command

/**
 * What shows over the chat's input.
 */
sealed interface OverlayState

/**
 * The slash-command list, in the order shown.
 */
data class CommandOverlayState(val commands: List<Command>) : OverlayState
