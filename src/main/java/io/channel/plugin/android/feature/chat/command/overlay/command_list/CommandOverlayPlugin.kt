/*
 * Builds the slash-command suggestion list for the typed chat text. Commands are stored sorted by
 * name. The first word after a leading slash is the filter: with none, every command is returned,
 * built-in apps first. Otherwise, commands whose name matches come first, then commands that match
 * only through a parameter name. Null means no overlay.
 */
package io.channel.plugin.android.feature.chat.command.overlay.command_list

import io.channel.plugin.android.extension.keywordFilterWithFieldSorting
import io.channel.plugin.android.feature.chat.overlay.CommandOverlayState
import io.channel.plugin.android.feature.chat.overlay.OverlayState

internal class CommandOverlayPlugin {

    var appCommands: List<AppCommand> = listOf()
        set(value) {
            // Keeps the stored list in name order, so the filtering below starts from that order.
            field = value.sortedBy { it.command.name }
        }

    /**
     * Command overlay 를 해야할 경우 state 를 반환한다.
     * 그외의 경우 null
     */
    fun getOverlayState(
        text: CharSequence,
    ): OverlayState? {
        // Reads the property once, so every step below works on the same list.
        val appCommands = appCommands
        if (appCommands.isEmpty()) return null

        // Command overlay 가 필요한 상황이 아닌 경우
        if (!text.startsWith('/')) return null

        val trimmedText = if (text.startsWith("/")) text.subSequence(1, text.length) else text.subSequence(0, text.length)
        // For "/rem tom" the filter word is "rem"; for "/" or "/ x" it is empty.
        val filterText = trimmedText.split(" ")[0]

        if (filterText.isEmpty()) {
            return CommandOverlayState(
                commands = appCommands
                    .sortedWith(
                        compareBy(
                            { !it.app.isBuiltIn },
                            { it.app.title },
                            { it.command.name },
                        )
                    )
                    .map { it.command },
            )
        }

        // 키워드 필터링
        val commandFiltered = appCommands.keywordFilterWithFieldSorting(
            filterText, fieldSelector = { it.command.name },
        )

        // Drops commands already matched by name, so none is listed twice.
        val remainCommands = appCommands.filter { it !in commandFiltered.toSet() }

        val paramFiltered = remainCommands
            .flatMap { it.command.paramDefinitions ?: emptyList() }
            .keywordFilterWithFieldSorting(
                filterText,
                fieldSelector = { it.name },
            )
            .map { it.id }

        // Each command is ranked by its best-placed matching parameter; ids at match positions 3
        // and 1 give a sort key of 1.
        val remainCommandsWithParam = remainCommands
            .filter { it.command.paramDefinitions?.any { it.id in paramFiltered } == true }
            .sortedBy { command ->
                command.command
                    .paramDefinitions
                    ?.filter { it.id in paramFiltered }
                    ?.minOf { paramFiltered.indexOf(it.id) }
            }

        val filteredCommand =
            (commandFiltered + remainCommandsWithParam).map { it.command }

        // An empty result gives no overlay at all rather than an empty one.
        if (filteredCommand.isEmpty()) return null

        return CommandOverlayState(
            filteredCommand
        )
    }
}
