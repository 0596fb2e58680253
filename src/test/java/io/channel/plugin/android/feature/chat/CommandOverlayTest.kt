/*
 * Exercises CommandOverlayPlugin and CommandInputState with two fixed commands: remind takes a
 * required Int parameter and refund a required String one. getOverlayState gives null for "hello"
 * and for "/xyz", otherwise a state listing the matching commands. CommandInputState.create turns
 * a command plus its argument text into one state per parameter and a typed parameter map.
 */
package io.channel.plugin.android.feature.chat

import io.channel.plugin.android.feature.chat.command.input.CommandInputState
import io.channel.plugin.android.feature.chat.command.input.CommandParamStateType
import io.channel.plugin.android.feature.chat.command.overlay.command_list.AppCommand
import io.channel.plugin.android.feature.chat.command.overlay.command_list.CommandOverlayPlugin
import io.channel.plugin.android.feature.chat.overlay.CommandOverlayState
import io.channel.plugin.android.model.api.App
import io.channel.plugin.android.model.api.Command
import io.channel.plugin.android.model.api.ParamDefinition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Slash commands: typing "/" lists the apps' commands, filtered by name, then by parameter name; a command's text parses into checked parameters. */
@RunWith(RobolectricTestRunner::class)
class CommandOverlayTest {
    private fun param(name: String, type: ParamDefinition.Type, required: Boolean) =
        ParamDefinition(name, null, type, required, null, null, null)

    private val remind = Command("a1", "remind", null, listOf(param("when", ParamDefinition.Type.Int, true)), "desk")
    private val refund = Command("a2", "refund", null, listOf(param("order", ParamDefinition.Type.String, true)), "desk")
    private val plugin = CommandOverlayPlugin().apply {
        // Shop is marked built-in and Reminder is not; remind is listed first here.
        appCommands = listOf(AppCommand(App("a1", "Reminder"), remind), AppCommand(App("a2", "Shop", isBuiltIn = true), refund))
    }

    @Test
    fun listsFiltersAndParsesCommands() {
        assertNull(plugin.getOverlayState("hello"))
        // A bare "/" lists every command, with refund ahead of remind even though appCommands
        // holds remind first.
        assertEquals(CommandOverlayState(listOf(refund, remind)), plugin.getOverlayState("/"))
        // "/rem" narrows the list to remind by command name.
        assertEquals(CommandOverlayState(listOf(remind)), plugin.getOverlayState("/rem"))
        // "/ord" matches no command name but prefixes refund's parameter order, so the match comes
        // from parameter names.
        assertEquals(CommandOverlayState(listOf(refund)), plugin.getOverlayState("/ord"))
        assertNull(plugin.getOverlayState("/xyz"))

        // "soon" does not parse as an Int, so the when parameter lands in the error state while
        // the plain text still echoes /remind when:soon.
        val state = CommandInputState.create(remind, "when:soon")
        assertEquals("/remind when:soon", state.asPlainText().toString())
        assertEquals(CommandParamStateType.Error.Type, state.paramStates.single().commandParamStateType)
        // A parseable "5" comes back from createParamMap as TypedValue.Int(5), keyed by the
        // parameter's name.
        assertEquals(ParamDefinition.TypedValue.Int(5), CommandInputState.create(remind, "when:5").createParamMap()["when"])
    }
}
