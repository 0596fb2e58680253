package io.channel.plugin.android.feature.chat.command.input

/**
 * What the placeholder after the command's parameters asks for.
 */
internal enum class CommandPlaceholderType {
    ExistRequired,
    ExistParameter,
    ExecuteDirectly,
}
