/*
 * Renders a command being composed in chat as a row of children inside a flex layout: one name
 * view, one chip per parameter, and an optional placeholder kept as the last child. setState is
 * the entry point. It saves the input mode and the command text for the current chat in
 * TypingTextSaveStore, matches children to the state by tag in refreshViewStates, and then pushes
 * per-chip state, focus and execute/progress visibility. Clicks, edits and focus changes from
 * chips, placeholder and buttons are forwarded to chatCommandInputActionListener. onMeasure limits
 * chip name width, and hiding the view drops all children so the next setState builds them again.
 */
package io.channel.plugin.android.feature.chat.view.footer

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.dordavel.channel.plugin.android.activity.chat.listener.view.ChatCommandInputActionListener
import com.dordavel.channel.plugin.android.databinding.ChPluginChatCommandInputBinding
import com.dordavel.channel.plugin.android.util.Utils

import io.channel.libs.blurview.RenderScriptBlur
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.enumerate.BindingLifecycle
import io.channel.plugin.android.extension.children
import io.channel.plugin.android.feature.chat.command.input.CommandChipView
import io.channel.plugin.android.feature.chat.command.input.CommandInputState
import io.channel.plugin.android.feature.chat.command.input.CommandInputState.FocusedElement
import io.channel.plugin.android.feature.chat.command.input.CommandNameView
import io.channel.plugin.android.feature.chat.command.input.CommandParamState
import io.channel.plugin.android.feature.chat.command.input.CommandParamStateType
import io.channel.plugin.android.feature.chat.command.input.CommandPlaceHolderView
import io.channel.plugin.android.feature.chat.enumerate.InputMode
import io.channel.plugin.android.model.SavedCommand
import io.channel.plugin.android.selector.ColorSelector
import io.channel.plugin.android.store.TypingTextSaveStore

import app.form.AppWidgetTextHelper

internal class ChatCommandInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseView<ChPluginChatCommandInputBinding>(context, attrs) {

    var chatCommandInputActionListener: ChatCommandInputActionListener? = null
    var userChatId: String? = null

    init {
        binding.run {
            chLayoutChatInputBackground.run {
                // The cast requires an Activity context, otherwise construction throws
                // ClassCastException; the blur samples the activity's content root.
                this.setupWith((context as Activity).findViewById(android.R.id.content))
                    .setBlurAlgorithm(RenderScriptBlur(this@ChatCommandInputView.context))
                    .setBlurRadius(15f)
                    .setBlurAutoUpdate(true)
                    .setHasFixedTransformationMatrix(false)
            }
            chButtonChatCommandInputCancel.setOnClickListener {
                chatCommandInputActionListener?.onCommandModeCancel()
            }
            chButtonChatCommandInputExecute.setOnClickListener {
                chatCommandInputActionListener?.onCommandExecuteButtonClick()
            }

            // Both the execute button and the progress layout get the same pair, so switching
            // between them during processing keeps the colors consistent.
            ColorSelector.bindFormSubmitButtonColorSet(context) { (labelColor, backColor) ->

                // for none progress state
                chButtonChatCommandInputExecute.setBackColor(backColor)
                chButtonChatCommandInputExecute.setContentColor(labelColor)

                // for progress state
                chProgressChatCommandInputExecute.setIndicatorColor(labelColor)
                chProgressChatCommandInputExecuteLayout.setCardBackgroundColor(backColor)
            }.bind(this@ChatCommandInputView)

        }
        
    }

    /**
     * Last width handed to chips; it stays 0 until the first measure, so chips created before that
     * start with 0.
     */
    private var chipNameMaxWidth: Int = 0

    /**
     * Matches the flex layout's children to the state by tag: keeps children whose tag is still
     * wanted, removes the rest, and creates views only for the missing tags.
     */
    private fun refreshViewStates(state: CommandInputState) {

        // The name view is created once, and its text is set only on creation, so it keeps its
        // text until the children are cleared.
        binding.chFlexLayoutChatCommandItems.children.find { it.tag == "Name" } ?: CommandNameView(context).apply {
            setText(state.commandNameWithPrefix)
            tag = "Name"
        }.also { binding.chFlexLayoutChatCommandItems.addView(it) }

        // Tags that should be present after this call: every param id, "Name", and "placeholder"
        // when a placeholder state exists.
        var paramIds = state.paramStates.map { it.param.id }.plus("Name")
        paramIds = if (state.placeholderState != null) paramIds.plus("placeholder") else paramIds
        val remainRequiredIds = ArrayList(paramIds)
        // Each child whose tag is still listed consumes that id; other children, including
        // duplicates, are collected and removed after the walk, so the layout is not changed while
        // iterating. Example: children Name, a, placeholder and state params a, b with no
        // placeholder give ids [a, b, Name]; Name and a are consumed, placeholder is removed, and
        // only b remains to be created.
        binding.chFlexLayoutChatCommandItems.children.fold(mutableListOf<View>()) { acc, curr ->
            if (remainRequiredIds.contains(curr.tag)) remainRequiredIds.remove(curr.tag) else acc.add(curr)

            acc
        }.forEach { binding.chFlexLayoutChatCommandItems.removeView(it) }

        // The placeholder is added before any new chips so the index logic below can insert chips
        // ahead of it.
        if (remainRequiredIds.contains("placeholder")) {
            toPlaceholderView(state)?.apply {
                onBackspacePressListener = {
                    chatCommandInputActionListener?.onPlaceholderBackPressed()
                }
            }?.also { binding.chFlexLayoutChatCommandItems.addView(it) }
        }

        state.paramStates.filter { remainRequiredIds.contains(it.param.id) }.forEach { param ->
            toCommandParamView(param).also {

                // keep the placeholder as the last child
                val index = if (binding.chFlexLayoutChatCommandItems.children.last().tag == "placeholder") {
                    // last() cannot fail here because the name view always exists by this point.
                    binding.chFlexLayoutChatCommandItems.children.count() - 1
                } else {
                    binding.chFlexLayoutChatCommandItems.children.count()
                }

                binding.chFlexLayoutChatCommandItems.addView(it, index)
            }
        }
    }

    private fun setChipNameMaxWidth(value: Int) {
        // Skips the walk over the children when the width is unchanged, since onMeasure calls this
        // on every measure pass.
        if (chipNameMaxWidth == value) {
            return
        }

        chipNameMaxWidth = value
        binding.chFlexLayoutChatCommandItems.children
            .filterIsInstance<CommandChipView>()
            .forEach {
                it.setChipNameMaxWidth(chipNameMaxWidth)
            }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val paddingHorizontal = Utils.dpToPx(20f).toInt()
        // Example: an exact width of 1080px at density 3 gives 60px padding, so chip names are
        // capped at (1080 - 60) / 3 = 340px.
        setChipNameMaxWidth(((MeasureSpec.getSize(widthMeasureSpec) - paddingHorizontal) / 3))

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun toCommandParamView(state: CommandParamState): CommandChipView {
        return CommandChipView(context).apply {
            setChipNameMaxWidth(this@ChatCommandInputView.chipNameMaxWidth)
            onNextClick = {
                chatCommandInputActionListener?.onCommandNextClick()
            }
            onChipRemove = {
                chatCommandInputActionListener?.onChipRemoved(state.param.id)
            }
            onChipFocused = {
                chatCommandInputActionListener?.onFocusedElementChange(FocusedElement.Param(state.param.id))
            }
            // The reported state is copied from the param state captured when this chip was
            // created, with only inputValue replaced.
            onChipInputChanged = {
                chatCommandInputActionListener?.onChipStateChanged(
                    state.copy(
                        inputValue = it
                    )
                )
            }
            // The param id tag is what refreshViewStates and setState use to pair this chip with
            // its state.
            tag = state.param.id
        }
    }

    private fun toPlaceholderView(state: CommandInputState): CommandPlaceHolderView? {
        return if (state.placeholderState != null) {
            CommandPlaceHolderView(context).apply {
                onDoneClick = {
                    chatCommandInputActionListener?.onCommandNextClick()
                }
                onPlaceholderFocusedListener = {
                    chatCommandInputActionListener?.onFocusedElementChange(FocusedElement.Placeholder)
                }
                tag = "placeholder"
            }
        } else null

    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        // Clearing on hide means the next setState rebuilds every child, including the name view
        // with fresh text.
        if (visibility != VISIBLE) {
            binding.chFlexLayoutChatCommandItems.removeAllViews()
        }
    }

    /**
     * Call on every state change; when userChatId is null nothing is saved, but the views are
     * still updated.
     */
    fun setState(state: CommandInputState) {

        userChatId?.let { safeChatId ->
            TypingTextSaveStore.get().savedInputModes.upsert(safeChatId to InputMode.Command)
            TypingTextSaveStore.get().savedCommands.upsert(safeChatId to SavedCommand(state.command.id, state.asPlainText().toString()))
        }
        refreshViewStates(state)

        state.run {
            binding.chButtonChatCommandInputExecute.run {
                visibility = if (!isProcessing) View.VISIBLE else View.GONE
            }

            binding.chProgressChatCommandInputExecuteLayout.run {
                visibility = if (isProcessing) View.VISIBLE else View.GONE
            }

            val focusedParam = focusedParameter
            // The last child is the placeholder whenever one exists, so a chip is marked as last
            // element only when there is no placeholder and it ends the row.
            val tagOfLastView = binding.chFlexLayoutChatCommandItems.children.last().tag

            binding.chFlexLayoutChatCommandItems.children.filterIsInstance<CommandChipView>().forEach { commandChipView ->
                val paramState = paramStates.first { it.param.id == commandChipView.tag }
                // Focus is decided by comparing the focused parameter with this param state for
                // equality, not by comparing ids.
                val paramIsFocused = focusedParam == paramState
                val paramIsFallbackFocusIn = tagOfLastView == paramState.param.id

                commandChipView.setState(
                    CommandChipView.State(
                    name = AppWidgetTextHelper.getLocalizedName(paramState.param) ?: "",
                    inputValue = paramState.inputValue,
                    selection = paramState.selection,
                    isFocused = paramIsFocused,
                    isError = paramState.commandParamStateType is CommandParamStateType.Error,
                    isLastElement = paramIsFallbackFocusIn
                )
                )


                // Focus is requested after the chip receives its new state, so the focused chip
                // shows its updated input.
                if (paramIsFocused) commandChipView.requestChipFocus()
            }

            (binding.chFlexLayoutChatCommandItems.children.find { it is CommandPlaceHolderView } as? CommandPlaceHolderView)?.apply {
                placeholderState?.also { placeHolderState ->
                    setState(placeHolderState)
                }

                // The placeholder takes focus only when the state names it, and only if a
                // placeholder view is present.
                if (focusedElement == FocusedElement.Placeholder) {
                    requestPlaceholderFocus()
                }
            }

        }
    }



    override val bindingLifecycle: BindingLifecycle
        get() = BindingLifecycle.VIEW

    override fun initBinding(): ChPluginChatCommandInputBinding {
        // Inflated with attachToParent true, so the layout's root views become children of this
        // view.
        return ChPluginChatCommandInputBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
