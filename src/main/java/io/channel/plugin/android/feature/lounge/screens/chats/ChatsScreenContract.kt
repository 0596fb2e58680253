/*
 * Declares the Chats tab's view and presenter: the presenter loads chats page by page, leaves a
 * chat and marks all read, and drives the view's load state, scroll position, unread count,
 * new-chat button and read-in-progress flag.
 */
package io.channel.plugin.android.feature.lounge.screens.chats

import io.channel.plugin.android.base.contract.BasePresenterContract
import io.channel.plugin.android.view.loadingbox.model.LoadState

internal interface ChatsScreenContract {
    interface View {
        fun setLoadState(loadState: LoadState<Unit>)

        fun isScrollOnTop(): Boolean

        fun scrollToTop()

        fun onUnreadChange(unread: Int)

        fun setNewChatButtonVisibility(isVisible: Boolean)

        fun onReadingChange(isReading: Boolean)
    }

    interface Presenter : BasePresenterContract {
        fun init()

        fun fetchChats()

        fun fetchNextChats()

        fun leaveChat(chatId: String)

        fun readAll()
    }
}
