/*
 * Holds the editing state of one slash command: the command, its parameter states, the choice
 * list, the focus and a processing flag. The companion's create builds a first state by splitting
 * typed text into name:value parameters through parseParams. updateParamState and copy then
 * produce new immutable states. commandNameWithPrefix, focusedParameter and placeholderState are
 * computed once when each instance is built, so every copy recomputes them. asPlainText renders
 * the state back to text, and createParamMap turns it into typed values keyed by each parameter's
 * defaultName.
 */
package io.channel.plugin.android.feature.chat.command.input

import io.channel.plugin.android.model.api.Choice
import io.channel.plugin.android.model.api.Command
import io.channel.plugin.android.model.api.ParamDefinition

internal data class CommandInputState(
    val command: Command,
    val paramStates: List<CommandParamState>,
    val choices: List<Choice>,
    val focusedElement: FocusedElement?,
    val isProcessing: Boolean,
) {
    /**
     * Identifies what has input focus: either a parameter by its id or the placeholder slot. A
     * null focusedElement means nothing is focused.
     */
    sealed interface FocusedElement {
        data class Param(val id: String) : FocusedElement
        object Placeholder : FocusedElement
    }

    /**
     * Writes the command name, then each parameter as name:value, joined by single spaces. For
     * example, /cmd with a=1 and b=x gives "/cmd a:1 b:x". Values are written untrimmed and
     * without quoting.
     */
    fun asPlainText(): CharSequence = StringBuilder().apply {
        append(commandNameWithPrefix)
        if (paramStates.isNotEmpty()) {
            append(
                paramStates
                    .map { state -> state.param.name to state.inputValue }
                    .joinToString(prefix = " ", separator = " ") { (name, value) -> "$name:$value" },
            )
        }
    }

    /**
     * Keys use defaultName rather than name, and each value is trimmed before conversion. If two
     * states share a defaultName, the later one in paramStates wins.
     */
    fun createParamMap(): Map<String, ParamDefinition.TypedValue<*>> = paramStates.associateBy(
        keySelector = { state -> state.param.defaultName },
        valueTransform = { state ->
            ParamDefinition.TypedValue.create(
                state.param.type,
                state.inputValue.trim(),
            )
        },
    )

    val commandNameWithPrefix: String = "/${command.name}"

    /**
     * Null when focus is on the placeholder, when nothing is focused, or when the focused id
     * matches no parameter state.
     */
    val focusedParameter: CommandParamState? = paramStates.firstOrNull {
        it.param.id == (focusedElement as? FocusedElement.Param)?.id
    }

    /**
     * With no parameter states, a command whose definitions include a required one gives
     * ExistRequired, and any other command gives ExecuteDirectly. With some states but fewer
     * states than definitions, the result is ExistParameter; otherwise it is null.
     */
    val placeholderState: CommandPlaceholderType? = when {
        paramStates.isEmpty() -> {
            when {
                command.paramDefinitions.isNullOrEmpty() -> CommandPlaceholderType.ExecuteDirectly
                command.paramDefinitions.orEmpty().any { it.required } -> CommandPlaceholderType.ExistRequired
                else -> CommandPlaceholderType.ExecuteDirectly
            }
        }
        (command.paramDefinitions?.size ?: 0) > paramStates.size -> CommandPlaceholderType.ExistParameter
        else -> null
    }

    fun updateParamState(
        newParamState: CommandParamState,
    ): CommandInputState {
        // Finds the entry by equality of the whole ParamDefinition, not by its id. A match is
        // replaced in place; otherwise the new state is appended at the end.
        val index = paramStates.map { it.param }.indexOf(newParamState.param)
        val newParamStates = paramStates.toMutableList()
            .apply {
                if (index >= 0) this[index] = newParamState else add(newParamState)
            }
            .toList()
        return copy(paramStates = newParamStates)
    }

    companion object {
        /**
         * Starts with no choices, no focus and not processing. With the default empty text, only
         * the required parameters get empty states.
         */
        fun create(
            command: Command,
            plainText: String = "",
        ): CommandInputState {
            val params = parseParams(
                plainText = plainText,
                paramDefinitions = command.paramDefinitions.orEmpty(),
            )
            return CommandInputState(
                command = command,
                paramStates = params,
                choices = listOf(),
                focusedElement = null,
                isProcessing = false,
            )
        }

        fun parseParams(
            plainText: String,
            paramDefinitions: List<ParamDefinition>,
        ): List<CommandParamState> {
            // Each match is one name:value segment: a run with no spaces or colons, a colon, then
            // everything up to the next " name:" sequence. Values may therefore contain spaces and
            // colons.
            val matches = """([^ :]+:(?:(?! [^ :]+:)[\s\S])*)"""
                .toRegex()
                .findAll(plainText)
                .toList()
            // Flattens the matches into tokens, so "a:1 b:2" becomes a, :, 1, space, b, :, 2.
            // Names are trimmed at the start, the last piece of each match is kept as is, and a
            // space token separates consecutive matches.
            val inputTextSplit = matches
                .flatMapIndexed { index, matchResult ->
                    mutableListOf<String>().apply {
                        matchResult.value.split(":").let {
                            it.forEachIndexed { index, s ->
                                if (index != it.lastIndex) {
                                    add(s.trimStart())
                                    add(":")
                                } else {
                                    add(s)
                                }
                            }
                        }
                        if (index != matches.lastIndex) {
                            add(" ")
                        }
                    }
                }
                .toMutableList()
            // Text with no name:value segment yields empty states for the required parameters
            // only, in definition order.
            if (inputTextSplit.isEmpty()) {
                return paramDefinitions
                    .mapNotNull { p ->
                        if (p.required) {
                            CommandParamState(
                                param = p,
                                inputValue = "",
                                selection = IntRange.EMPTY,
                                isDynamicAdded = false,
                                needEmptyValidation = false,
                            )
                        } else {
                            null
                        }
                    }
            }

            val result = mutableListOf<CommandParamState>()
            // Definitions still usable as names. Each is removed once it is used, so a repeated
            // name later in the text is read as plain value text.
            val params = paramDefinitions.toMutableList()
            var isPlainText = true
            var lastParamState: CommandParamState? = null
            var index = 0
            while (index <= inputTextSplit.lastIndex) {
                val token = inputTextSplit[index]
                val indexOfName = params.indexOfFirst { it.name == token }
                // Outside a parameter, any token that names no remaining definition is dropped.
                if (isPlainText) {
                    if (indexOfName != -1) {
                        lastParamState = CommandParamState(
                            param = params[indexOfName],
                            inputValue = "",
                            selection = IntRange.EMPTY,
                            isDynamicAdded = false,
                            needEmptyValidation = false,
                        )
                        params.removeAt(indexOfName)
                        isPlainText = false
                    }
                } else {
                    // The colon right after a name is skipped while the value is still empty.
                    // Later colons become part of the value, so a:1:2 gives the value 1:2.
                    if (token != ":" || lastParamState?.inputValue != "") {
                        // Any token equal to a still unused parameter name closes the current
                        // parameter, trims its value and puts the cursor at the value's end.
                        if (indexOfName != -1) {
                            lastParamState?.let { state ->
                                val inputValue = state.inputValue.trim()
                                result += state.copy(
                                    inputValue = inputValue,
                                    selection = IntRange(inputValue.length, inputValue.length),
                                )
                                lastParamState = null
                            }
                            isPlainText = true
                            // Read the same token again as the start of the next parameter.
                            continue
                        } else {
                            lastParamState?.let { state ->
                                val newInputValue = state.inputValue + token
                                lastParamState = state.copy(
                                    inputValue = newInputValue,
                                    selection = IntRange(newInputValue.length, newInputValue.length),
                                )
                            }
                        }
                    }
                }
                index++
            }
            // The last parameter is added without trimming, so its trailing text stays as typed.
            lastParamState?.let { result += it }
            // Required definitions that were never named in the text are appended last with empty
            // values; optional ones are left out.
            params.forEach { p ->
                if (p.required) {
                    result += CommandParamState(
                        param = p,
                        inputValue = "",
                        selection = IntRange.EMPTY,
                        isDynamicAdded = false,
                        needEmptyValidation = false,
                    )
                }
            }
            return result
        }
    }
}
