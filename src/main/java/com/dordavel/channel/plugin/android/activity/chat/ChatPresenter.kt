package com.dordavel.channel.plugin.android.activity.chat

import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.global.RxBus
import com.dordavel.channel.plugin.android.activity.chat.model.ChatLanguageChangeLogItem
import com.dordavel.channel.plugin.android.activity.chat.model.HandlingButtonItem
import com.dordavel.channel.plugin.android.model.rest.Language
import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.model.rest.UserChat
import io.channel.plugin.android.feature.chat.binder.ChatTitleBinder
import io.channel.plugin.android.base.presenter.BasePresenter
import io.channel.plugin.android.extension.onError
import io.channel.plugin.android.feature.chat.binder.ChatInteractionBinder
import io.channel.plugin.android.feature.chat.command.input.CommandInputState
import io.channel.plugin.android.feature.chat.command.input.CommandParamState
import io.channel.plugin.android.feature.chat.command.input.CommandParamStateType
import io.channel.plugin.android.feature.chat.command.overlay.command_list.AppCommand
import io.channel.plugin.android.feature.chat.command.overlay.command_list.CommandOverlayPlugin
import io.channel.plugin.android.feature.chat.enumerate.InputMode
import io.channel.plugin.android.feature.chat.overlay.CommandOverlayState
import io.channel.plugin.android.model.api.Action
import io.channel.plugin.android.model.api.Choice
import io.channel.plugin.android.model.api.Command
import io.channel.plugin.android.model.api.ParamDefinition
import io.channel.plugin.android.model.request_body.CallCommandAutoCompleteRequestBody
import io.channel.plugin.android.feature.chat.model.ActionHandledResult
import io.channel.plugin.android.feature.chat.usecase.ActionHandler
import io.channel.plugin.android.model.socket.UserChatSocketData
import io.channel.plugin.android.model.web_view.WamEvent
import io.channel.plugin.android.network.ApiService
import io.channel.plugin.android.store.ChannelOperationStore
import io.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.store.FooterCategoryStore
import io.channel.plugin.android.store.ManagerStore
import io.channel.plugin.android.store.TimerStore
import io.channel.plugin.android.store.TypingTextSaveStore
import io.channel.plugin.android.store.UserStore
import io.channel.plugin.android.util.AppearanceProvider
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * A chat's conversation: loads its messages, sends the user's, takes new ones from the socket,
 * and marks the chat read while it is open; its footer follows the chat's state, and "/" lists
 * the channel's app commands, one of which the command input then takes and calls: what the app
 * answers (its wam, a web page) opens over the chat.
 */
internal class ChatPresenter(
    private val view: ChatActivity,
    private val chatId: String,
) : BasePresenter() {
    private val messages = linkedMapOf<String, Message>()
    private val commandOverlay = CommandOverlayPlugin()
    private var interactionBinder: ChatInteractionBinder? = null
    private var titleBinder: ChatTitleBinder? = null
    private var commandState: CommandInputState? = null
    private val actionHandler = ActionHandler(AppearanceProvider(view))
    private var languages: List<Language> = emptyList()
    private val confirmedLanguageChanges = mutableSetOf<String>()
    private var answeredButtonsOf: String? = null

    fun init() {
        // The header (who answers the chat and the operation time) and the footer's state
        Api.getUserChat(chatId)
            .call { repo ->
                ManagerStore.get().managers.add(repo.managers)
                repo.userChat?.let { userChat ->
                    setUserChat(userChat)
                    ChatTitleBinder(userChat) { profiles, name, _, time -> view.setTitle(profiles, name, time) }.also { titleBinder = it }.bind(this)
                }
            }
            .bind(this)
        loadCommands()
        actionHandler.actionHandledSharedFlow.onEach {
            when (it) {
                is ActionHandledResult.Success.Wam -> view.showWam(it)
                is ActionHandledResult.Success.Web -> view.openUrl(it.url)
                is ActionHandledResult.Close -> view.closeWam()
                is ActionHandledResult.Fail.Error -> view.showActionError(it.type)
            }
        }.launchIn(presenterScope)
        Api.getApi().availableLanguages.onError {}.call { languages = it; showMessages() }.bind(this)
        // The messages once the channel's operators, who write them, are kept
        fetchFooterCategories {
            Api.getMessages(chatId)
                .call { repo ->
                    repo.messages.orEmpty().forEach { messages[it.id] = it }
                    showMessages()
                    read()
                }
                .bind(this)
        }
        RxBus.bind({ event ->
            if (event is Message && event.chatId == chatId) {
                messages[event.id] = event
                showMessages()
                read()
            } else if (event is UserChatSocketData && event.userChat.id == chatId) {
                setUserChat(event.userChat)
                titleBinder?.setUserChat(event.userChat)
            }
        }, this)
    }

    /** The footer's state is worked out from the chat as it is now. */
    private fun setUserChat(userChat: UserChat) {
        TimerStore.get().now.set(System.currentTimeMillis())
        interactionBinder?.setUserChat(userChat)
            ?: ChatInteractionBinder(userChat, view::setFooterState).also { interactionBinder = it }.bind(this)
    }

    /**
     * The channel's operations and operators (then what follows) and the footer categories, asked for while
     * none are kept; without them the footer offers a retry, which asks again.
     */
    fun fetchFooterCategories(then: () -> Unit = {}) {
        val channelId = ChannelStore.get().channelState.get()?.id
        if (channelId == null || ChannelOperationStore.get().channelOperations.get().isNotEmpty()) then()
        else Api.getOperationsAndOperators(channelId).onComplete(then).call().bind(this)
        if (FooterCategoryStore.get().isEmpty()) {
            presenterScope.launch { runCatching { ApiService.frontApi.getFooterCategories() } }
        }
    }

    private fun loadCommands() {
        val channelId = ChannelStore.get().channelState.get()?.id ?: return
        presenterScope.launch {
            runCatching { ApiService.appStoreApi.awaitGetApps(channelId) }.onSuccess { response ->
                val apps = response.apps.associateBy { it.id }
                commandOverlay.appCommands = response.commands.mapNotNull { command -> apps[command.appId]?.let { AppCommand(it, command) } }
                view.setCommandButtonAvailable(commandOverlay.appCommands.isNotEmpty())
                restoreCommand()
            }
        }
    }

    /** The command the chat was left in, with the text typed for it. */
    private fun restoreCommand() {
        val store = TypingTextSaveStore.get()
        if (store.savedInputModes.get(chatId)?.second != InputMode.Command) return
        val saved = store.savedCommands.get(chatId)?.second ?: return
        commandOverlay.appCommands.firstOrNull { it.command.id == saved.commandId }
            ?.let { setCommandState(CommandInputState.create(it.command, saved.text)) }
    }

    fun onInputTextChanged(text: String) {
        view.showCommands((commandOverlay.getOverlayState(text) as? CommandOverlayState)?.commands.orEmpty())
    }

    fun startCommand(command: Command) = setCommandState(CommandInputState.create(command))

    /**
     * Over the command input: the command's parameters not added yet while the placeholder has the
     * focus, the choices of the focused parameter (an auto-complete one's from the app).
     */
    fun setCommandState(state: CommandInputState?) {
        val previous = commandState?.focusedParameter
        commandState = state
        if (state == null) TypingTextSaveStore.get().savedInputModes.upsert(chatId to InputMode.Text)
        view.showCommandInput(state)
        val focused = state?.focusedParameter
        when {
            focused != null && focused.param.autoComplete == true -> {
                view.showChoices(state.choices)
                if (focused != previous) fetchChoices(state, focused)
            }
            focused != null -> view.showChoices(focused.param.choices.orEmpty())
            state?.focusedElement == CommandInputState.FocusedElement.Placeholder ->
                view.showParameters(state.command.paramDefinitions.orEmpty().filter { param -> state.paramStates.none { it.param == param } })
        }
    }

    private fun fetchChoices(state: CommandInputState, focused: CommandParamState) {
        val channelId = ChannelStore.get().channelState.get()?.id ?: return
        presenterScope.launch {
            runCatching {
                ApiService.appStoreApi.awaitCallCommandAutoComplete(
                    channelId, state.command.appId, state.command.defaultName,
                    CallCommandAutoCompleteRequestBody(state.createParamMap().mapValues { it.value.value }, focused.param.defaultName)
                )
            }.onSuccess { response ->
                updateCommand { if (it.focusedParameter?.param == focused.param) it.copy(choices = response.choices) else it }
            }
        }
    }

    /** A parameter picked from the overlay gets its chip, which takes the focus. */
    fun addParameter(param: ParamDefinition) = updateCommand {
        it.updateParamState(CommandParamState(param, "", IntRange.EMPTY, isDynamicAdded = true, needEmptyValidation = false))
            .copy(focusedElement = CommandInputState.FocusedElement.Param(param.id), choices = emptyList())
    }

    /** A picked choice is the focused parameter's value. */
    fun selectChoice(choice: Choice) = updateCommand { state ->
        state.focusedParameter?.let { state.updateParamState(it.copy(inputValue = choice.valueAsString)) } ?: state
    }

    fun updateCommand(update: (CommandInputState) -> CommandInputState) {
        commandState?.let { setCommandState(update(it)) }
    }

    /** Calls the command on the app store with its typed parameters; once called, the text input is back. */
    fun executeCommand() {
        // A required parameter left empty shows its error; the command isn't called
        val state = commandState?.run { copy(paramStates = paramStates.map { it.copy(needEmptyValidation = it.param.required) }) } ?: return
        if (state.paramStates.any { it.commandParamStateType == CommandParamStateType.Error.Empty }) return setCommandState(state)
        val channelId = ChannelStore.get().channelState.get()?.id ?: return
        val userId = UserStore.get().user.get()?.id ?: return
        setCommandState(state.copy(isProcessing = true))
        presenterScope.launch {
            val result = actionHandler.callCommand(
                channelId, userId, chatId, state.command.appId, state.command.defaultName,
                state.createParamMap().mapValues { it.value.value }
            )
            setCommandState(if (result is ActionHandledResult.Fail) state else null)
        }
    }

    /** What the wam's page posts: a command, its close, a new token. */
    fun handleWamEvent(event: WamEvent, appId: String) {
        val channelId = ChannelStore.get().channelState.get()?.id ?: return
        val userId = UserStore.get().user.get()?.id ?: return
        presenterScope.launch { actionHandler.handleWamEvent(channelId, userId, chatId, appId, event) }
    }

    /** A message's link button: its web page opens, its app's wam opens over the chat. */
    fun handleButtonAction(action: Any?) {
        val channelId = ChannelStore.get().channelState.get()?.id ?: return
        val userId = UserStore.get().user.get()?.id ?: return
        (action as? Action)?.let { presenterScope.launch { actionHandler.handleButtonAction(channelId, userId, chatId, it) } }
    }

    fun sendMessage(text: String) {
        Api.sendMessage(chatId, UUID.randomUUID().toString(), text)
            .call { repo ->
                repo.message?.let { messages[it.id] = it }
                showMessages()
            }
            .bind(this)
    }

    private fun read() {
        Api.read2(chatId).call().bind(this)
    }

    /** The messages, the language card right after its message, and the last message's workflow buttons. */
    private fun showMessages() {
        val sorted = messages.values.sortedBy { it.createdAt }
        val last = sorted.lastOrNull()
        val buttons = last?.workflowButtons?.let { HandlingButtonItem().apply { setButtons(it); setClicked(answeredButtonsOf == last.id) } }
        val latestOwn = latestOwnMessage()
        view.showMessages(sorted.flatMap { listOfNotNull(it, languageChangeOf(it, latestOwn)) } + listOfNotNull(buttons))
    }

    private fun latestOwnMessage() = messages.values.filter { it.personType == "user" }.maxByOrNull { it.createdAt }

    /** After the user's latest message, written in another language than the user's, a suggestion to change to it; a confirmed change stays. */
    private fun languageChangeOf(message: Message, latestOwn: Message?): ChatLanguageChangeLogItem? {
        val current = UserStore.get().user.get()?.language ?: return null
        val expected = message.language ?: return null
        val confirmed = message.id in confirmedLanguageChanges
        if (!confirmed && (message !== latestOwn || expected == current)) return null
        fun name(code: String) = languages.firstOrNull { it.code == code }?.localizedName ?: code
        return ChatLanguageChangeLogItem(message, name(current), current, expected, name(expected), confirmed, languages)
    }

    /** The suggested language becomes the user's; the card then tells of the change. */
    fun changeLanguage() {
        val message = latestOwnMessage() ?: return
        Api.updateUser(mapOf("language" to message.language))
            .call {
                confirmedLanguageChanges += message.id
                showMessages()
            }
            .bind(this)
    }

    /** A workflow button's name is the user's answer; the buttons then hide. */
    fun answerWorkflowButton(name: String) {
        answeredButtonsOf = messages.values.maxByOrNull { it.createdAt }?.id
        showMessages()
        sendMessage(name)
    }
}
