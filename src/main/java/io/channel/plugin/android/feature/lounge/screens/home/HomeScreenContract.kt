/*
 * Declares the Home tab's view and presenter. The presenter is fed the lounge's data through
 * updateLoungeDataState and answers through the view's callbacks. These cover load states for the
 * tab and its media, the main and badged chats, contacts, app widgets, the read-all flag, and the
 * outcomes of widget actions: a connect uri, a wam to show, a web url, a close or an error.
 */
package io.channel.plugin.android.feature.lounge.screens.home

import com.dordavel.channel.plugin.android.model.bundle.LoungeBundleState
import com.dordavel.channel.plugin.android.model.repo.LoungeMediaRepo
import com.dordavel.channel.plugin.android.model.rest.AppWidgetInstallation
import io.channel.plugin.android.base.contract.BasePresenterContract
import io.channel.plugin.android.feature.chat.model.ActionHandledResult
import io.channel.plugin.android.feature.chat.model.ActionHandlerErrorType
import io.channel.plugin.android.model.web_view.WamEvent
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem
import io.channel.plugin.android.view.loadingbox.model.LoadState

internal interface HomeScreenContract {
    interface View {
        fun onHomeStateChange(loadState: LoadState<Unit>)

        /** The main chat (null without one) and up to four other chats with a badge. */
        fun onChatsChange(mainChat: ChatMessageContentItem?, chats: List<ChatMessageContentItem>)

        fun onContactsChange(contacts: List<Any>)

        fun onAppWidgetStateChange(appWidgetInstallations: List<AppWidgetInstallation>)

        /**
         * Media arrive as a load state, so only an idle state carries the list.
         */
        fun onLoungeMediaStateChange(loadState: LoadState<List<LoungeMediaRepo.Media>>)

        fun onReadingChange(isReading: Boolean)

        /**
         * The uri to open for an app messenger whose connect was fetched.
         */
        fun onConnectFetch(uri: String)

        fun onWamActionHandled(result: ActionHandledResult.Success.Wam)

        fun onWebActionHandled(url: String)

        fun onWamCloseHandled()

        fun onActionErrorHandled(type: ActionHandlerErrorType)

        fun scrollToTop()
    }

    interface Presenter : BasePresenterContract {
        fun init()

        fun updateLoungeDataState(state: LoungeBundleState)

        /**
         * An event posted by a wam's page, with the id of the app that shows it.
         */
        fun handleWamEvent(event: WamEvent, appId: String)

        /**
         * Runs an app widget of the given channel and widget id; its outcome arrives through the
         * action callbacks above.
         */
        fun triggerAppWidget(channelId: String, appWidgetId: String)

        fun leaveChat(chatId: String)

        fun readAll()

        fun fetchConnect(appMessengerName: String)

        fun fetchLoungeMediaData(type: String)
    }
}
