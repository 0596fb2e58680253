/*
 * Puts a CommandChipView in a bare Activity and watches its two callbacks: onChipInputChanged
 * collects each value the chip reports, and onChipRemove records removal. setState supplies the
 * name, value, caret range and flags. The test then appends to the value field, clears it and
 * sends a delete key.
 */
package io.channel.plugin.android.feature.chat

import android.app.Activity
import android.view.KeyEvent
import android.widget.EditText
import com.dordavel.channel.plugin.android.R
import io.channel.plugin.android.feature.chat.command.input.CommandChipView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A command parameter's chip: its value as typed, the caret the state asks for, and backspace on an empty value removing it. */
@RunWith(RobolectricTestRunner::class)
class CommandChipTest {
    @Test
    fun chipReportsItsValueAndRemovesItselfWhenEmpty() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val chip = CommandChipView(activity)
        activity.setContentView(chip)
        val typed = mutableListOf<String>()
        var removed = false
        chip.onChipInputChanged = { typed.add(it) }
        chip.onChipRemove = { removed = true }

        // IntRange(3, 3) is an empty selection at index 3, so the caret sits after "202" rather
        // than at the end of "2026-12-".
        chip.setState(CommandChipView.State("date", "2026-12-", IntRange(3, 3), isFocused = true, isError = false, isLastElement = true))
        val value = chip.findViewById<EditText>(R.id.ch_edit_chat_command_chip_value)!!
        assertEquals(3, value.selectionStart)
        value.append("24")
        // typed.last() is the newest report, the appended "24" joined to "2026-12-".
        assertEquals("2026-12-24", typed.last())

        value.setText("")
        // Only ACTION_DOWN is sent; removal is expected when delete hits a value that is already
        // empty, which the setText above ensures.
        value.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        assertEquals(true, removed)
    }
}
