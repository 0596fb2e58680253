/*
 * Drives the chats tab. It loads user chats newest first in pages of 50 and feeds them, together
 * with live socket events, into a ChatMessageItemsProducer. It then pushes the produced items to
 * the adapter and the load state to the view. init must run first: it binds the stores so the
 * unread count and default bot stay current, and it reloads the first page whenever the combined
 * socket state and language emit while the socket is ready.
 */
package io.channel.plugin.android.feature.lounge.screens.chats

import binding.BindingChecks

import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.enumerate.SocketStatus
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.global.RxBus
import com.dordavel.channel.plugin.android.model.repo.UserChatsRepo
import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.store.binder.Binder1
import com.dordavel.channel.plugin.android.store.binder.Binder2

import io.channel.plugin.android.base.presenter.BasePresenter
import io.channel.plugin.android.extension.orElse
import io.channel.plugin.android.feature.lounge.screens.chats.adapter.ChatsScreenAdapterContract
import io.channel.plugin.android.model.api.Bot
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.api.Manager
import io.channel.plugin.android.model.response.ChatSessionBus
import io.channel.plugin.android.model.socket.UserChatSocketData
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem
import io.channel.plugin.android.presentation.common.message.producer.ChatMessageItemsProducer
import io.channel.plugin.android.selector.ChannelOperationSelectorKt
import io.channel.plugin.android.store.BotStore
import io.channel.plugin.android.store.SettingsStore
import io.channel.plugin.android.store.SocketStore
import io.channel.plugin.android.store.UserStore
import io.channel.plugin.android.view.loadingbox.model.ErrorState
import io.channel.plugin.android.view.loadingbox.model.IdleState
import io.channel.plugin.android.view.loadingbox.model.LoadingState

internal class ChatsScreenPresenter(
  private val view: ChatsScreenContract.View,
  private val adapter: ChatsScreenAdapterContract.Model,
) : BasePresenter(), ChatsScreenContract.Presenter {

  /**
   * Holds the cursor from the last response. Null means no further page is known, which makes
   * fetchNextChats do nothing.
   */
  private var next : String? = null

  private val producer = ChatMessageItemsProducer { newItems ->
    handleItems(newItems)
  }

  private fun handleItems(items: List<ChatMessageContentItem>) {
    // Read before the update, so a list that was at the top is scrolled back there after new items
    // arrive, while a list scrolled down keeps its place.
    val isScrollOnTop = view.isScrollOnTop()

    adapter.setItems(items) {
      view.setLoadState(IdleState(isEmpty = items.isEmpty()))
      if (isScrollOnTop) {
        view.scrollToTop()
      }
    }
  }

  private fun handleResponse(response: UserChatsRepo) {
    // Each response overwrites the cursor, so a page without a next value ends paging.
    next = response.next
    producer.handleResponse(
      response.userChats.orEmpty(),
      response.sessions.orEmpty(),
      response.messages.orEmpty(),
      response.managers.orEmpty(),
      response.bots.orEmpty(),
    )
  }

  override fun fetchChats() {
    view.setLoadState(LoadingState)
    // A full reload clears the cursor and the producer, so old pages do not mix with the fresh
    // first page.
    next = null
    producer.reset()
    Api.getUserChats("DESC", null, 50)
      .onError { exception ->
        view.setLoadState(ErrorState(exception))
      }
      .call { res ->
        handleResponse(res)
      }
      .bind(this, BindAction.FETCH_USER_CHATS)
  }

  override fun fetchNextChats() {
    // Skips while a request bound under FETCH_USER_CHATS is in progress. First-page and next-page
    // loads share that key, so they cannot overlap.
    if (BindingChecks.isBinding(this, BindAction.FETCH_USER_CHATS)) return
    next?.let { safeBind ->
      Api.getUserChats("DESC", safeBind, 50)
        .onError { exception ->
          view.setLoadState(ErrorState(exception))
        }
        .call { res ->
          handleResponse(res)
        }
        .bind(this, BindAction.FETCH_USER_CHATS)
    }
  }

  override fun init() {
    view.setLoadState(LoadingState)
    Binder1(UserStore.get().user).bind { user ->
      view.onUnreadChange(user?.unread.orElse(0))
    }.bind(this, BindAction.BIND_USER)
    Binder1(BotStore.get().defaultBotId).bind { id ->
      producer.handleDefaultBotId(id)
    }.bind(this, BindAction.BIND_BOT)
    Binder2(SocketStore.get().socketState, SettingsStore.get().language
    ).bind { status, _ ->
      if (status == SocketStatus.READY) {
        fetchChats()
      }
    }.bind(this, BindAction.BIND_SOCKET_STATE)
    RxBus.bind({ event ->
      when (event) {
        is UserChatSocketData -> {
          // A removed chat is deleted by id. Otherwise the chat is merged in along with its
          // message, manager and bot.
          if (event.removed) producer.handleUserChatDelete(event.userChat.id) else producer.handleUserChatSocketData(event.userChat, event.message, event.manager, event.bot)
        }

        is ChatSessionBus -> {
          if (event.removed) {
            // A removed session is passed as null for its chat id.
            producer.handleSession(event.session.chatId, null)
          } else {
            producer.handleSession(event.session.chatId, event.session)
          }
        }

        is Message -> {
          producer.handleMessage(event)
        }

        is Manager -> {
          producer.handleManager(event)
        }

        is Bot -> {
          producer.handleBot(event)
        }

        is Channel -> {
          producer.handleChannel(event)
        }
      }
    }, this, BindAction.BIND_SOCKET)
    ChannelOperationSelectorKt.bindChatsScreenNewChat { isVisible ->
      view.setNewChatButtonVisibility(isVisible)
    }.bind(this)
  }

  override fun leaveChat(chatId: String) {
    Api.leaveUserChat(chatId)
      .callWithoutResult {
        // The chat is dropped from the list only after the leave call completes.
        producer.handleUserChatDelete(chatId)
      }.bind(this)
  }

  override fun readAll() {
    // Ignored while a read-all request is still bound. The reading flag set just below is cleared
    // in onComplete.
    if (BindingChecks.isBinding(this, BindAction.READ_CHATS)) return
    view.onReadingChange(true)
    Api.readAll()
      .onComplete {
        view.onReadingChange(false)
      }
      .call()
      .bind(this, BindAction.READ_CHATS)
  }
}
