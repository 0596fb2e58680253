/*
 * Renders one command argument as a chip: a card with a name label and an inline text field. The
 * owner pushes a State through setState, which sets the colour, name, text, selection, focus
 * listener and keyboard action. It hears back through four callbacks: focus gained, removal by
 * backspace on an empty field, text changes, and next or done. Tapping the chip or calling
 * requestChipFocus focuses the field and opens the keyboard.
 */
package io.channel.plugin.android.feature.chat.command.input

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.databinding.ChViewChatCommandChipBinding
import com.dordavel.channel.plugin.android.util.Utils
import com.dordavel.channel.plugin.android.util.io.Keyboard
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.model.color.ColorSpec

class CommandChipView(
    context: Context
): BaseView<ChViewChatCommandChipBinding>(context) {
    /**
     * Fires only when the field gains focus while the last State said the chip was not focused.
     */
    var onChipFocused: (() -> Unit)? = null
    var onChipRemove: (() -> Unit)? = null
    /**
     * Receives the whole text on each change, including changes made by setText inside setState.
     */
    var onChipInputChanged: ((String) -> Unit)? = null
    var onNextClick: (() -> Unit)? = null

    init {
        binding.root.setOnClickListener {
            setEditMode(true)
        }
        binding.chEditChatCommandChipValue.run {
            setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE)
            addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        onChipInputChanged?.invoke(s.toString())
                        // The value gets a start margin only while it is not empty
                        val layoutParams = (this@CommandChipView.binding.chEditChatCommandChipValue.layoutParams as LinearLayout.LayoutParams)
                        // existMargin makes sure the 4dp margin is added only when text first
                        // appears, and the margin is cleared whenever the field empties. For
                        // example, typing "a" sets 4dp, then typing "b" leaves it unchanged.
                        if(this@CommandChipView.binding.chEditChatCommandChipValue.text.isNullOrEmpty()) {
                            layoutParams.setMarginStart(0)
                            existMargin = false
                        } else if(!existMargin) {
                            existMargin = true
                            layoutParams.setMarginStart(Utils.dpToPx(context, 4.0f).toInt())
                        }
                        binding.chEditChatCommandChipValue.layoutParams = layoutParams
                    }

                    override fun afterTextChanged(s: Editable?) = Unit

                    var existMargin: Boolean = false

                }
            )
            setOnKeyListener(
                View.OnKeyListener(this@CommandChipView::onKey)
            )
        }
    }

    override fun initBinding(): ChViewChatCommandChipBinding {
        return ChViewChatCommandChipBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    private fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Backspace on an already empty field asks the owner to remove the chip. Only the key-down
        // event counts, so one press removes it once, and the key is consumed.
        if (binding.chEditChatCommandChipValue.text.isNullOrEmpty() && event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            onChipRemove?.invoke()
            return true
        }

        return false
    }

    fun setChipNameMaxWidth(maxWidth: Int) {
        binding.chTextChatCommandChipName.maxWidth = maxWidth
    }

    fun setState(state: State) {
        val bgColor =
            when {
                // The error colour wins when both error and focus are set.
                state.isError -> R.color.ch_bgtxt_orange_lighter
                state.isFocused -> R.color.ch_bgtxt_blue_lighter
                else -> R.color.ch_bg_black_lighter
            }

        binding.chLayoutChatCommandChip.setCardBackgroundColor(ColorSpec.Semantic(bgColor))
        binding.chTextChatCommandChipName.text = state.name

        // The text is replaced only when it differs. This way a state that echoes what the user
        // typed does not reset the field or its caret.
        if (state.inputValue != binding.chEditChatCommandChipValue.text?.toString()) {
            binding.chEditChatCommandChipValue.setText(state.inputValue)
        }

        // An empty selection keeps the caret where the user left it; any other selection must lie
        // within inputValue.
        if (state.selection != IntRange.EMPTY) {
            binding.chEditChatCommandChipValue.setSelection(state.selection.start, state.selection.endInclusive)
        }

        binding.chEditChatCommandChipValue.run {
            // The listener is replaced on every setState, so it checks the latest state's
            // isFocused.
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    if (!state.isFocused) {
                        onChipFocused?.invoke()
                    }
                } else {
                    setEditMode(false)
                }
            }
            // The last chip shows a Done key and the others show Next, but both actions go to
            // onNextClick.
            setImeOptions(
                if (state.isLastElement) {
                    EditorInfo.IME_ACTION_DONE
                } else {
                    EditorInfo.IME_ACTION_NEXT
                }
            )
            setOnEditorActionListener(this@CommandChipView::onEditorAction)
        }
    }

    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when (actionId) {
            EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE -> {
                onNextClick?.invoke()
                true
            }
            else -> false
        }
    }

    private fun setEditMode(editMode: Boolean) {
        if (!editMode) {
            // Outside edit mode an empty field can shrink to zero width.
            binding.chEditChatCommandChipValue.minimumWidth = 0
            return
        }

        val caretWidth = Utils.dpToPx(context, 2.0f).toInt()
        // A 2dp minimum keeps an empty field wide enough to show the caret.
        binding.chEditChatCommandChipValue.minimumWidth = caretWidth
        binding.chEditChatCommandChipValue.requestFocus()
        // Opening the keyboard is posted, so it runs after requestFocus has returned.
        binding.chEditChatCommandChipValue.post {
            Keyboard.open(context, binding.chEditChatCommandChipValue)
        }
    }

    fun requestChipFocus() {
        setEditMode(true)
    }

    /**
     * Snapshot the owner passes to setState. selection indexes into inputValue, or is
     * IntRange.EMPTY to leave the caret alone.
     */
    data class State(
        val name: String,
        val inputValue: String,
        val selection: IntRange,
        val isFocused: Boolean,
        val isError: Boolean,
        val isLastElement: Boolean,
    )
}
