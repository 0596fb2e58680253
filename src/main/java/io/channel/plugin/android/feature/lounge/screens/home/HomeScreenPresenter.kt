/*
 * Drives the lounge home screen by turning lounge bundle states, RxBus events and API results into
 * calls on HomeScreenContract.View. Chat data from updateLoungeDataState and from socket events
 * goes into ChatMessageItemsProducer, whose callback handleItems picks a main chat and up to four
 * other recent badged chats. The AppMessengerBinder is bound in the constructor, while init must
 * be called to subscribe to the default bot id, the bus and action results. mainChatId is state
 * shared between init, handleItems and the socket handler. Companion handlers receive the
 * presenter as a parameter instead of capturing it.
 */
package io.channel.plugin.android.feature.lounge.screens.home

import binding.isBinding
import binding.unbind
import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.global.RxBus
import com.dordavel.channel.plugin.android.model.bundle.LoungeBundleState
import com.dordavel.channel.plugin.android.model.repo.LoungeMediaRepo
import com.dordavel.channel.plugin.android.model.rest.AppMessengerUri
import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.model.rest.User
import com.dordavel.channel.plugin.android.network.RetrofitException
import com.dordavel.channel.plugin.android.store.binder.Binder1
import com.dordavel.channel.plugin.android.util.TimeUtils
import io.channel.plugin.android.base.presenter.BasePresenter
import io.channel.plugin.android.feature.chat.model.ActionHandledResult
import io.channel.plugin.android.feature.chat.usecase.ActionHandler
import io.channel.plugin.android.feature.lounge.screens.home.binder.AppMessengerBinder
import io.channel.plugin.android.model.api.Bot
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.api.Manager
import io.channel.plugin.android.model.response.ChatSessionBus
import io.channel.plugin.android.model.socket.UserChatSocketData
import io.channel.plugin.android.model.socket.UserSocketData
import io.channel.plugin.android.model.web_view.WamEvent
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem
import io.channel.plugin.android.presentation.common.message.producer.ChatMessageItemsProducer
import io.channel.plugin.android.store.BotStore
import io.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.store.UserStore
import io.channel.plugin.android.util.AppearanceProvider
import io.channel.plugin.android.view.loadingbox.model.ErrorState
import io.channel.plugin.android.view.loadingbox.model.IdleState
import io.channel.plugin.android.view.loadingbox.model.LoadingState
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * canCall is only handed to AppMessengerBinder, which reports contact changes straight to the
 * view.
 */
internal class HomeScreenPresenter(
    val view: HomeScreenContract.View,
    private val canCall: Boolean,
    appearanceProvider: AppearanceProvider,
) : BasePresenter(), HomeScreenContract.Presenter {
    /**
     * Starts null and is set by init from the current user, then replaced on every UserSocketData
     * event. While null, handleItems matches only items whose chatId is also null.
     */
    private var mainChatId: String? = null
    private val appMessengerBinder: AppMessengerBinder
    /**
     * handleItems is registered as the producer's callback, so every produced item list goes
     * through the 30-day filter below.
     */
    private val producer: ChatMessageItemsProducer = ChatMessageItemsProducer(::handleItems)
    private val actionHandler: ActionHandler = ActionHandler(appearanceProvider)

    init {
        // Bound during construction, before init runs.
        appMessengerBinder = AppMessengerBinder(canCall) { view.onContactsChange(it) }
        appMessengerBinder.bind(this)
    }

    override fun init() {
        // The default bot id is forwarded to the producer through handleDefaultBotId. The BIND_BOT
        // key ties this subscription to the presenter.
        Binder1(BotStore.get().defaultBotId)
            .bind { handleDefaultBotId(this, it) }
            .bind(this, BindAction.BIND_BOT)

        // Read once here. Later changes arrive only through UserSocketData in handleSocketData.
        mainChatId = UserStore.get().user.get()?.mainChatId
        RxBus.bind({ handleSocketData(this, it) }, this)

        // Collected in presenterScope, so delivery stops when that scope ends. Any result type not
        // matched below is ignored.
        actionHandler.actionHandledSharedFlow.onEach {
            when (it) {
                is ActionHandledResult.Success.Wam -> {
                    view.onWamActionHandled(it)
                }

                is ActionHandledResult.Success.Web -> {
                    view.onWebActionHandled(it.url)
                }

                is ActionHandledResult.Close -> {
                    view.onWamCloseHandled()
                }

                is ActionHandledResult.Fail.Error -> {
                    view.onActionErrorHandled(it.type)
                }
            }
        }.launchIn(presenterScope)
    }

    private fun handleItems(items: List<ChatMessageContentItem>) {
        // Only chats updated within the last 30 days are shown
        val currentItems = items.filter {
            // For example, at current time T an item updated at T minus 31 days is dropped and one
            // at T minus 29 days is kept. The comparison uses millisecond durations, so nothing is
            // rounded to whole days.
            it.updatedAt.toDuration(DurationUnit.MILLISECONDS) >=
                TimeUtils.getCurrentTime().toDuration(DurationUnit.MILLISECONDS) - 30.toDuration(DurationUnit.DAYS)
        }

        // find returns the first match, so only one main chat item can be passed on.
        val item: ChatMessageContentItem? = currentItems.find {
            it.chatId == mainChatId
        }

        // Other chats must have a badge and must not be the main chat. Only the first four, in the
        // producer's order, reach the view, so six badged chats yield four.
        val items1: List<ChatMessageContentItem> = currentItems.filter {
            it.badgeItem != null && it.chatId != mainChatId
        }

        // Lets the binder know whether the main chat is among the recent items.
        appMessengerBinder.setHasMainChat(item != null)

        view.onChatsChange(item, items1.take(4))
    }

    override fun updateLoungeDataState(state: LoungeBundleState) {
        when (state) {
            is LoungeBundleState.Error -> {
                view.onHomeStateChange(ErrorState(state.error))
            }

            LoungeBundleState.Loading -> {
                // Cancels any pending lounge media request before the producer is cleared and the
                // view goes to loading.
                unbind(BindAction.GET_LOUNGE_MEDIA)

                producer.reset()
                view.scrollToTop()
                view.onHomeStateChange(LoadingState)
            }

            is LoungeBundleState.Idle -> {
                // Hands the whole bundle to the producer, whose output returns through
                // handleItems.
                producer.handleResponse(
                    userChats = state.userChats,
                    sessions = state.sessions,
                    messages = state.messages,
                    managers = state.managers,
                    bots = state.bots
                )

                // One request is made per media type. Only "instagram" has any effect in
                // fetchLoungeMediaData.
                state.loungeMediaTypes.forEach {
                    fetchLoungeMediaData(it)
                }

                view.onAppWidgetStateChange(state.appWidgetInstallations)
                view.onHomeStateChange(IdleState(Unit))
            }
        }
    }

    override fun handleWamEvent(event: WamEvent, appId: String) {
        presenterScope.launch {
            // Returns silently if the channel, the user or either id is missing. userChatId is
            // null because no chat is involved here.
            val channel = ChannelStore.get().channelState.get() ?: return@launch
            val channelId = channel.id ?: return@launch
            val user = UserStore.get().user.get() ?: return@launch
            val userId = user.id ?: return@launch

            actionHandler.handleWamEvent(
                channelId = channelId,
                userId = userId,
                userChatId = null,
                wamAppId = appId,
                event = event
            )
        }
    }

    override fun triggerAppWidget(channelId: String, appWidgetId: String) {
        presenterScope.launch {
            val user = UserStore.get().user.get() ?: return@launch
            val userId = user.id ?: return@launch
            // Uses the channelId argument instead of ChannelStore. Only the user id is looked up.
            actionHandler.triggerAppWidget(
                channelId = channelId,
                userId = userId,
                appId = appWidgetId,
            )
        }
    }

    override fun leaveChat(chatId: String) {
        // The producer drops the chat in the leave request's callback, not before the call is
        // made.
        Api.leaveUserChat(chatId)
            .callWithoutResult { producer.handleUserChatDelete(chatId) }
            .bind(this)
    }

    override fun readAll() {
        // The READ_CHATS binding prevents overlapping read requests: a call made while one is
        // still bound does nothing.
        if (!isBinding(this, BindAction.READ_CHATS)) {
            view.onReadingChange(true)

            Api.readAll()
                .onComplete(::stopReadingIndicator)
                .call()
                .bind(this, BindAction.READ_CHATS)
        }
    }

    override fun fetchConnect(appMessengerName: String) {
        Api.getMessengerConnect(appMessengerName)
            .call { handleConnectUri(this, it) }
            .bind(this)
    }

    override fun fetchLoungeMediaData(type: String) {
        // With no known channel nothing happens, and no loading state is shown. Types other than
        // "instagram" are ignored.
        val channel = ChannelStore.get().channelState.get() ?: return

        when (type) {
            "instagram" -> {
                view.onLoungeMediaStateChange(LoadingState)

                // Bound under GET_LOUNGE_MEDIA so that the Loading branch of updateLoungeDataState
                // can cancel it.
                Api.getLoungeMedia(channel.id, listOf(type))
                    .onError { handleLoungeMediaError(this, it) }
                    .call { handleLoungeMediaLoaded(this, it) }
                    .bind(this, BindAction.GET_LOUNGE_MEDIA)
            }
        }
    }

    private fun stopReadingIndicator() {
        view.onReadingChange(false)
    }

    companion object {
        private fun handleConnectUri(
            presenter: HomeScreenPresenter,
            uri: AppMessengerUri,
        ) {
            // A null uri is dropped without telling the view.
            uri.uri?.let {
                presenter.view.onConnectFetch(it)
            }
        }

        private fun handleLoungeMediaError(
            presenter: HomeScreenPresenter,
            error: RetrofitException,
        ) {
            presenter.view.onLoungeMediaStateChange(ErrorState(error))
        }

        private fun handleLoungeMediaLoaded(
            presenter: HomeScreenPresenter,
            repo: LoungeMediaRepo,
        ) {
            presenter.view.onLoungeMediaStateChange(IdleState(repo.loungeMedia))
        }

        private fun handleDefaultBotId(
            presenter: HomeScreenPresenter,
            defaultBotId: String?,
        ) {
            presenter.producer.handleDefaultBotId(defaultBotId)
        }

        private fun handleSocketData(presenter: HomeScreenPresenter, data: Any) {
            if (data is UserChatSocketData) {
                // A removed user chat is deleted from the producer. Otherwise the chat is passed
                // on together with its message, manager and bot.
                if (data.removed) presenter.producer.handleUserChatDelete(data.userChat.id) else presenter.producer.handleUserChatSocketData(data.userChat, data.message, data.manager, data.bot)
            } else if (data is ChatSessionBus) {
                if (data.removed) {
                    // A removed session is cleared by passing null for its chat.
                    presenter.producer.handleSession(data.session.chatId, null)
                } else {
                    presenter.producer.handleSession(data.session.chatId, data.session)
                }
            } else if (data is Message) {
                presenter.producer.handleMessage(data)
            } else if (data is Manager) {
                presenter.producer.handleManager(data)
            } else if (data is Bot) {
                presenter.producer.handleBot(data)
            } else if (data is Channel) {
                presenter.producer.handleChannel(data)
            } else if (data is UserSocketData) {
                // The id is updated before the producer call, so any handleItems run it causes
                // matches against the new main chat.
                presenter.mainChatId = data.user.mainChatId

                // The producer is updated only when the event carries a user chat, but mainChatId
                // changes either way.
                data.userChat?.run {
                    presenter.producer.handleUserSocketData(
                        userChat = this,
                        session = data.session,
                        message = data.message,
                        manager = data.manager,
                        bot = data.bot
                    )
                }
            }
        }
    }
}
