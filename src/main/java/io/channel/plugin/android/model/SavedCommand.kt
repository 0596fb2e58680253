package io.channel.plugin.android.model

/**
 * A chat's unsent command draft: the command and the text typed for it.
 */
data class SavedCommand(
    val commandId: String,
    val text: String,
)
