package io.channel.plugin.android.feature.chat.enumerate

/**
 * What the chat footer takes: plain text, or a slash command with its parameters.
 */
enum class InputMode {
    Text,
    Command,
}
