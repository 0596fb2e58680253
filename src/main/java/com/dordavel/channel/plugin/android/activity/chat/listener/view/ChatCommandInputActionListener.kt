/*
 * Callbacks a command input view raises to its host: leaving command mode, running or advancing
 * the command, backing out of the placeholder, and changes to its parameter chips or focus.
 */
package com.dordavel.channel.plugin.android.activity.chat.listener.view

import io.channel.plugin.android.feature.chat.command.input.CommandInputState
import io.channel.plugin.android.feature.chat.command.input.CommandParamState

/** The command input's actions: its chips, its placeholder, cancel and execute. */
internal interface ChatCommandInputActionListener {
    fun onCommandModeCancel()

    fun onCommandExecuteButtonClick()

    fun onCommandNextClick()

    fun onPlaceholderBackPressed()

    fun onChipRemoved(paramId: String)

    fun onChipStateChanged(paramState: CommandParamState)

    fun onFocusedElementChange(focusedElement: CommandInputState.FocusedElement)
}
