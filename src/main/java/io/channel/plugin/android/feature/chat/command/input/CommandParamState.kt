/*
 * Holds one parameter's typed value, cursor selection and flags. It classifies the value once, at
 * construction, as Idle or as an Error kind, using its ParamDefinition's type and choices.
 */
package io.channel.plugin.android.feature.chat.command.input

import io.channel.plugin.android.model.api.ParamDefinition

internal data class CommandParamState(
    val param: ParamDefinition,
    val inputValue: String,
    val selection: IntRange,
    val isDynamicAdded: Boolean,
    val needEmptyValidation: Boolean,
) {
    /**
     * Checks run in order. An empty value is Error.Empty only when needEmptyValidation is set, and
     * Idle otherwise. Type errors are reported before choice errors.
     */
    val commandParamStateType: CommandParamStateType = when {
        needEmptyValidation && isEmptyError() -> CommandParamStateType.Error.Empty
        inputValue.isEmpty() -> CommandParamStateType.Idle
        isTypeError() -> CommandParamStateType.Error.Type
        isChoiceError() -> CommandParamStateType.Error.Choice
        else -> CommandParamStateType.Idle
    }

    /**
     * Null choices never fail; otherwise the trimmed value must equal one choice's valueAsString.
     */
    private fun isChoiceError() = param.choices?.map { it.valueAsString }?.contains(inputValue.trim()) == false

    private fun isEmptyError() = inputValue.isEmpty()

    private fun isTypeError(): Boolean {
        // Whitespace-only input is a type error even for String. Numbers are parsed untrimmed, so
        // " 5" fails as Int, while Bool matching ignores case.
        if (inputValue.isBlank()) return true
        return when (param.type) {
            ParamDefinition.Type.String -> false
            ParamDefinition.Type.Int -> inputValue.toIntOrNull() == null
            ParamDefinition.Type.Bool -> when (inputValue.lowercase()) {
                "true", "false" -> false
                else -> true
            }
            ParamDefinition.Type.Float -> inputValue.toFloatOrNull() == null
            ParamDefinition.Type.Unknown -> false
        }
    }
}
