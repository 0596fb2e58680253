/*
 * Applies a selection change given as raw offsets to a text field. The offsets are mapped and
 * compared with the current value. When they differ and fit the text, a new value with the same
 * text and the new range goes through the field's change callback, while the controller shows or
 * hides its handles.
 */
package app.selection

import textinput.OffsetMapping
import textinput.TextFieldValue
import textselection.SelectionController
import ui.ChatComposables

class SelectionUpdater(
    private val offsetMapping: OffsetMapping,
    private val selection: TextFieldValue,
    private val fieldState: FieldState,
    private val editorState: SelectionController,
    private val enabled: Boolean,
) : (Int, Int, Boolean) -> Boolean {
    override fun invoke(
        startOffset: Int,
        endOffset: Int,
        isCollapsed: Boolean,
    ): Boolean {
        // A collapsed selection keeps its offsets as given; only a real range goes through
        // offsetMapping.
        val start = if (isCollapsed) startOffset else offsetMapping.mapOffset(startOffset)
        val end = if (isCollapsed) endOffset else offsetMapping.mapOffset(endOffset)
        if (!enabled) {
            return false
        }

        // The range holds its start in the upper and its end in the lower 32 bits.
        val range = selection.selectionRange
        if (start != (range shr 32).toInt() || end != (range and 0xffffffffL).toInt()) {
            val min = minOf(start, end)
            val max = maxOf(start, end)
            // Bounds use the smaller and larger offset, so a reversed range passes if it fits.
            // With text of length 5, offsets 2 and 7 fail because 7 > 5.
            if (min < 0 || max > selection.annotatedString.text.length) {
                editorState.state?.toolbarVisible = false
                editorState.setHandleState(HandleState.None)
                return false
            }
            val showSelection = !isCollapsed && start != end
            if (showSelection) {
                editorState.startSelection()
            } else {
                editorState.state?.toolbarVisible = false
                editorState.setHandleState(HandleState.None)
            }
            fieldState.onValueChange.invoke(
                TextFieldValue(
                    selection.annotatedString,
                    ChatComposables.textRange(start, end)
                )
            )
            return true
        }
        return false
    }
}
