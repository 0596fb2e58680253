package io.channel.plugin.android.feature.chat.command.input

/**
 * A parameter's input state; an Error says why the input can't be used.
 */
internal sealed interface CommandParamStateType {
    object Idle : CommandParamStateType

    sealed interface Error : CommandParamStateType {
        object Empty : Error
        object Type : Error
        object Choice : Error
    }
}
