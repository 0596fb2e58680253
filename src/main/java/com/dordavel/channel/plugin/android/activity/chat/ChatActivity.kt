/*
 * Shows one chat and forwards every gesture to a ChatPresenter, which calls back into the public
 * show and set methods to redraw. The presenter is built lazily from the chatId extra. The message
 * list scrolls to its newest row after each update. A second RecyclerView is shared by three
 * overlay adapters (commands, parameters, choices), which showOverlay swaps in. Command-input
 * callbacks from the footer become presenter.updateCommand calls, and file picks for an open wam
 * come back through onActivityResult.
 */
package com.dordavel.channel.plugin.android.activity.chat

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dordavel.channel.plugin.android.activity.chat.listener.view.ChatCommandInputActionListener
import com.dordavel.channel.plugin.android.activity.chat.listener.view.ChatInputBlockActionListener
import com.dordavel.channel.plugin.android.activity.chat.listener.view.ChatInputStateChangedListener
import com.dordavel.channel.plugin.android.activity.chat.listener.view.ChatTextInputActionListener
import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnHandlingButtonActionListener
import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnMessageLanguageChangeActionListener
import com.dordavel.channel.plugin.android.activity.chat.model.ChatLanguageChangeLogItem
import com.dordavel.channel.plugin.android.activity.chat.model.HandlingButtonItem
import com.dordavel.channel.plugin.android.activity.chat.model.MessageItem
import com.dordavel.channel.plugin.android.activity.chat.type.MessageType
import com.dordavel.channel.plugin.android.activity.language_selector.LanguageSelectorActivity
import com.dordavel.channel.plugin.android.databinding.ChActivityChatBinding
import com.dordavel.channel.plugin.android.databinding.ChItemChatMessageBinding
import com.dordavel.channel.plugin.android.enumerate.Transition
import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.util.IntentUtils
import com.dordavel.channel.plugin.android.util.ResUtils
import io.channel.plugin.android.feature.app_command.WamControllerWebViewBottomSheet
import io.channel.plugin.android.feature.chat.model.ActionHandledResult
import io.channel.plugin.android.feature.chat.model.ActionHandlerErrorType
import io.channel.plugin.android.feature.chat.model.toTextSpec
import io.channel.plugin.android.model.text.TextSpec
import io.channel.plugin.android.feature.chat.command.input.CommandInputState
import io.channel.plugin.android.feature.chat.command.input.CommandParamState
import io.channel.plugin.android.feature.chat.command.auto_complete.AutoCompleteOverlayAdapter
import io.channel.plugin.android.feature.chat.command.overlay.command_list.CommandOverlayAdapter
import io.channel.plugin.android.feature.chat.command.overlay.parameter.CommandParameterOverlayAdapter
import io.channel.plugin.android.feature.chat.enumerate.InputMode
import io.channel.plugin.android.feature.chat.view.footer.ChatInteractionView
import io.channel.plugin.android.model.api.Choice
import io.channel.plugin.android.model.api.Command
import io.channel.plugin.android.model.api.ParamDefinition
import io.channel.plugin.android.feature.chat.view.ChatTitleView
import io.channel.plugin.android.feature.chat.viewholder.ChatLanguageChangeLogHolder
import io.channel.plugin.android.feature.chat.viewholder.HandlingButtonHolder
import io.channel.plugin.android.feature.lounge.screens.chats.startNewChat as openNewChat
import io.channel.plugin.android.presentation.common.message.model.MessageContentItem

/**
 * A chat with the channel: its messages, newest last, over the footer (the text or command input,
 * the blocked notice or the retry) and the command list that "/" brings up; a called command's wam
 * opens in a bottom sheet.
 */
internal class ChatActivity : AppCompatActivity(), ChatTextInputActionListener, ChatInputStateChangedListener,
    ChatCommandInputActionListener, ChatInputBlockActionListener {
    private lateinit var binding: ChActivityChatBinding
    /**
     * These lambdas reach presenter only when a row is clicked, so building the adapter with the
     * activity doesn't create the presenter early.
     */
    private val adapter = MessagesAdapter({ presenter.handleButtonAction(it) }, object : OnMessageLanguageChangeActionListener {
        // Confirming switches to the suggested language through the presenter. Declining opens
        // LanguageSelectorActivity so the user can pick one.
        override fun onLanguageChangeClick(confirm: Boolean) =
            if (confirm) presenter.changeLanguage() else IntentUtils.setNextActivity(this@ChatActivity, LanguageSelectorActivity::class.java).startActivity()
    }, object : OnHandlingButtonActionListener {
        // Only the button's name is passed on, because the presenter sends that name as the user's
        // answer; buttonId is not used.
        override fun onHandlingButtonClick(buttonId: String, buttonName: String) = presenter.answerWorkflowButton(buttonName)
    })
    /**
     * Each overlay adapter hands its picked item to the presenter, which builds the new command
     * state and calls back into showCommandInput and the overlay methods.
     */
    private val commandAdapter = CommandOverlayAdapter { presenter.startCommand(it) }
    private val parameterAdapter = CommandParameterOverlayAdapter { presenter.addParameter(it) }
    private val choiceAdapter = AutoCompleteOverlayAdapter { presenter.selectChoice(it) }
    /**
     * Lazy, so the intent is read only once the activity has it. A missing chatId extra throws
     * NullPointerException on first use.
     */
    private val presenter by lazy { ChatPresenter(this, intent.getStringExtra(EXTRA_CHAT_ID)!!) }
    /**
     * At most one wam sheet is kept: showWam dismisses the old one, closeWam clears it, and
     * onActivityResult forwards file picks to it.
     */
    private var wamSheet: WamControllerWebViewBottomSheet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // stackFromEnd keeps a short list pinned to the bottom, matching the newest-last order
        // that showMessages scrolls to.
        binding.chRecyclerChatMessages.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        binding.chRecyclerChatMessages.adapter = adapter
        binding.chRecyclerChatCommandOverlay.layoutManager = LinearLayoutManager(this)
        // The overlay list starts with the command adapter; showOverlay swaps in the others later.
        binding.chRecyclerChatCommandOverlay.adapter = commandAdapter
        with(binding.chViewChatInteraction) {
            // The footer takes the same chat id as the presenter. All of its listeners are set
            // before presenter.init starts loading.
            initUserChat(intent.getStringExtra(EXTRA_CHAT_ID)!!)
            setChatTextInputActionListener(this@ChatActivity)
            setChatInputStateChangedListener(this@ChatActivity)
            setChatCommandInputActionListener(this@ChatActivity)
            setChatInputBlockActionListener(this@ChatActivity)
            // Retry asks again for operations, operators and footer categories, with nothing run
            // after, since then defaults to an empty block.
            setChatInputRetryClickListener { presenter.fetchFooterCategories() }
        }
        presenter.init()
    }

    fun setFooterState(state: ChatInteractionView.State) {
        binding.chViewChatInteraction.state = state
    }

    fun setCommandButtonAvailable(available: Boolean) {
        binding.chViewChatInteraction.setCommandButtonAvailable(available)
    }

    fun showCommands(commands: List<Command>) = showOverlay(commandAdapter, commands)

    fun showParameters(params: List<ParamDefinition>) = showOverlay(parameterAdapter, params)

    fun showChoices(choices: List<Choice>) = showOverlay(choiceAdapter, choices)

    /** The list over the input: commands, a command's parameters or a parameter's choices. */
    private fun <T> showOverlay(overlayAdapter: ListAdapter<T, *>, items: List<T>) {
        // The adapter is replaced only when the kind of overlay changes. For example, typing after
        // "/" keeps commandAdapter, while focusing a parameter switches to choiceAdapter.
        if (binding.chRecyclerChatCommandOverlay.adapter !== overlayAdapter) binding.chRecyclerChatCommandOverlay.adapter = overlayAdapter
        overlayAdapter.submitList(items)
        // An empty list hides the overlay instead of showing an empty panel.
        binding.chRecyclerChatCommandOverlay.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    }

    /** The command being written in the command input, or the text input again for none. */
    fun showCommandInput(state: CommandInputState?) {
        // Clearing the command list first means that picking a command, or leaving command mode,
        // never leaves the "/" suggestions open over the input.
        showCommands(emptyList())
        // null comes from onCommandModeCancel or from a command call that didn't fail, and it
        // brings back the plain text input.
        if (state == null) {
            binding.chViewChatInteraction.inputMode = InputMode.Text
        } else {
            binding.chViewChatInteraction.inputMode = InputMode.Command
            binding.chViewChatInteraction.setCommandState(state)
        }
    }

    override fun onChatInputStateChanged(text: String?) {
        // Null text is passed as empty, and each change re-filters the command list for the new
        // text.
        presenter.onInputTextChanged(text.orEmpty())
    }

    /**
     * Cancelling clears the command state. The presenter then saves Text as this chat's input
     * mode.
     */
    override fun onCommandModeCancel() = presenter.setCommandState(null)

    override fun onCommandExecuteButtonClick() = presenter.executeCommand()

    /**
     * Moves focus to the parameter after the focused one. Example: with params [a, b] and b
     * focused, the index is 2, getOrNull gives null, so focus goes to Placeholder if the state has
     * one, else to null. With nothing focused, indexOf gives -1, so the first parameter gets the
     * focus.
     */
    override fun onCommandNextClick() = presenter.updateCommand { state ->
        val next = state.paramStates.getOrNull(state.paramStates.indexOf(state.focusedParameter) + 1)
        state.copy(
            focusedElement = next?.let { CommandInputState.FocusedElement.Param(it.param.id) }
                ?: CommandInputState.FocusedElement.Placeholder.takeIf { state.placeholderState != null }
        )
    }

    /**
     * Backspace on the empty placeholder removes the last chip. With no chips, the list simply
     * stays empty.
     */
    override fun onPlaceholderBackPressed() = presenter.updateCommand { it.copy(paramStates = it.paramStates.dropLast(1)) }

    /**
     * Every chip with that parameter id is removed, not only the first.
     */
    override fun onChipRemoved(paramId: String) =
        presenter.updateCommand { state -> state.copy(paramStates = state.paramStates.filter { it.param.id != paramId }) }

    /**
     * Each of these updates goes through presenter.updateCommand. It does nothing when no command
     * is active, and otherwise redraws through setCommandState.
     */
    override fun onChipStateChanged(paramState: CommandParamState) = presenter.updateCommand { it.updateParamState(paramState) }

    override fun onFocusedElementChange(focusedElement: CommandInputState.FocusedElement) =
        presenter.updateCommand { it.copy(focusedElement = focusedElement) }

    // The blocked footer's buttons start a new chat, as the lounge's new chat button does
    override fun startNewChat(requestCode: Int, transition: Transition) = openNewChat(this)

    /**
     * Like startNewChat above, this opens a new chat from this activity, and the requestCode and
     * transition there are not used.
     */
    override fun startChatFromWaiting() = openNewChat(this)

    /** The app's wam in a bottom sheet; what its page posts goes to the presenter. */
    fun showWam(result: ActionHandledResult.Success.Wam) {
        // The previous sheet is dismissed first, so only one wam is open at a time.
        wamSheet?.dismiss()
        // File choosers start with REQUEST_WAM_FILE so onActivityResult can route the picked file
        // back to this sheet. Wam events reach the presenter on the UI thread, since the presenter
        // updates views.
        wamSheet = WamControllerWebViewBottomSheet(
            this,
            result.appId,
            result.wamDataRequestBody,
            onFileChooserShow = { startActivityForResult(it, REQUEST_WAM_FILE) },
            onWamEventReceive = { event, appId -> runOnUiThread { presenter.handleWamEvent(event, appId) } },
        ).also { it.show() }
    }

    /**
     * Clearing the field keeps onActivityResult from passing a file pick to a dismissed sheet.
     */
    fun closeWam() {
        wamSheet?.dismiss()
        wamSheet = null
    }

    fun openUrl(url: String) = IntentUtils.setUrl(this, url).startActivity()

    fun showActionError(type: ActionHandlerErrorType) {
        // Plain specs carry their own text, while Translate specs are looked up by key. A null
        // result falls back to the generic ch.common.error text.
        val message = when (val spec = type.toTextSpec()) { is TextSpec.Plain -> spec.text; is TextSpec.Translate -> ResUtils.getString(this, spec.key) }
        Toast.makeText(this, message ?: ResUtils.getString(this, "ch.common.error"), Toast.LENGTH_SHORT).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results of the wam's file chooser are forwarded, and only while a sheet is open.
        if (requestCode == REQUEST_WAM_FILE) wamSheet?.handleFileUploadIntent(resultCode, data)
    }

    fun showMessages(messages: List<Any>) {
        // The scroll runs in submitList's commit callback, after the diff is applied, so it lands
        // on the new last row.
        adapter.submitList(messages) { binding.chRecyclerChatMessages.scrollToPosition(messages.lastIndex) }
    }

    fun setTitle(profiles: List<*>, name: String?, time: ChatTitleView.OperationTime) {
        binding.chViewChatTitle.setTitle(profiles, name, time)
    }

    override fun onSendClick(text: String?) {
        // A null text sends nothing.
        text?.let(presenter::sendMessage)
    }

    /**
     * The attachment button has no action here.
     */
    override fun onAttachmentButtonClick() = Unit

    override fun onDestroy() {
        // The presenter is released before super.onDestroy, so it stops before the activity is
        // torn down.
        presenter.release()
        super.onDestroy()
    }

    /**
     * A message's row in a bubble: the user's own on the right, the channel's on the left; a message's
     * language card and workflow buttons in their holders.
     */
    private class MessagesAdapter(
        private val onActionButtonClick: (Any?) -> Unit,
        private val languageChangeListener: OnMessageLanguageChangeActionListener,
        private val handlingButtonListener: OnHandlingButtonActionListener,
    ) : ListAdapter<Any, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<Any>() {
        /**
         * Rows match by key, so a message that arrives again with the same id updates its row in
         * place instead of adding a new one.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = key(oldItem) == key(newItem)

        /**
         * Contents are compared with equals on Any; the lint check is silenced because the list
         * mixes several item types.
         */
        @android.annotation.SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }) {
        class Holder(val binding: ChItemChatMessageBinding) : RecyclerView.ViewHolder(binding.root)

        // Plain Message rows, which aren't MessageItem, all get type -1 and fall to the bubble
        // holder. MessageItem rows use their MessageType ordinal.
        override fun getItemViewType(position: Int) = (getItem(position) as? MessageItem)?.type?.ordinal ?: -1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
            MessageType.LANGUAGE_CHANGE_LOG.ordinal -> ChatLanguageChangeLogHolder.newInstance(parent, languageChangeListener)
            MessageType.HANDLING_BUTTON.ordinal -> HandlingButtonHolder.newInstance(parent, handlingButtonListener)
            else -> Holder(ChItemChatMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
                // The click listener is set once, when the holder is created, because it is the
                // same for every row.
                binding.chBubbleChatMessage.setOnActionButtonClickListener(onActionButtonClick)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is ChatLanguageChangeLogHolder -> holder.bind(getItem(position) as ChatLanguageChangeLogItem)
                is HandlingButtonHolder -> holder.bind(getItem(position) as HandlingButtonItem)
                is Holder -> {
                    val message = getItem(position) as Message
                    holder.binding.chBubbleChatMessage.setItem(MessageContentItem.create(message))
                    // The user's own messages align to the end (right); everyone else's align to
                    // the start.
                    holder.binding.root.gravity = if (message.personType == "user") Gravity.END else Gravity.START
                }
            }
        }

        companion object {
            /**
             * MessageItem keys join type and primaryKey, so items of different types with the same
             * primaryKey get different keys. Any other item is cast to Message and keyed by its
             * id.
             */
            fun key(item: Any) = if (item is MessageItem) "${item.type}${item.primaryKey}" else (item as Message).id
        }
    }

    companion object {
        /**
         * The intent extra that must carry the chat id; both the presenter and the footer read it.
         */
        const val EXTRA_CHAT_ID = "chatId"
        /**
         * Request code for the wam's file chooser; only results with this code reach the sheet.
         */
        private const val REQUEST_WAM_FILE = 4702
    }
}
