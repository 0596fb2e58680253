/*
 * Works out which footer the chat screen shows for one user chat and delivers it as a
 * ChatInteractionView.State through the action callback. The store binder hands over operations,
 * teams, workflow entry, time, footer categories and language. From these, getChatOperation picks
 * the chat's operation and getFooterCategory turns the chat's state into a footer category, which
 * getState converts. getState(now) runs the same calculation on demand from the stores' current
 * values, and setUserChat swaps the chat that every later calculation reads.
 */
package io.channel.plugin.android.feature.chat.binder

import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.bind.StoreBinder
import com.dordavel.channel.plugin.android.model.rest.UserChat
import com.dordavel.channel.plugin.android.open.option.Language
import com.dordavel.channel.plugin.android.selector.ChannelSelector
import com.dordavel.channel.plugin.android.store.binder.Binder6

import io.channel.plugin.android.feature.chat.view.footer.ChatInteractionView
import io.channel.plugin.android.model.api.ChannelOperation
import io.channel.plugin.android.model.api.FooterCategory
import io.channel.plugin.android.model.api.Team
import io.channel.plugin.android.model.api.UserChatState
import io.channel.plugin.android.model.api.WorkflowEntry
import io.channel.plugin.android.store.ChannelOperationStore
import io.channel.plugin.android.store.FooterCategoryStore
import io.channel.plugin.android.store.SettingsStore
import io.channel.plugin.android.store.TeamStore
import io.channel.plugin.android.store.TimerStore
import io.channel.plugin.android.store.WorkflowEntryStore

internal class ChatInteractionBinder(
    private var userChat: UserChat,
    private val action: (ChatInteractionView.State) -> Unit
) : Binder() {

    /**
     * Keys matched against userChat.footerCategory and used to look entries up in
     * footerCategoryMap; DETERMINED_BY_FRONT is the one key that makes the footer depend on chat
     * state and timing.
     */
    object Const {
        const val BLOCKED_CLOSED_CHAT_WITHOUT_BUTTON: String = "blockedClosedChatWithoutButton"
        const val BLOCKED_CLOSED_CHAT_WITH_NEW_CHAT_BUTTON: String = "blockedClosedChatWithNewChatButton"
        const val BLOCKED_WITH_CHAT_UNAVAILABLE_MESSAGE: String = "blockedWithChatUnavailableMessage"
        const val DETERMINED_BY_FRONT: String = "determinedByFront"
        const val INPUT_WITH_TYPE_MESSAGE: String = "inputWithTypeMessage"
    }

    /**
     * The bind callback receives the six store values in constructor order and turns them into a
     * State for the action.
     */
    private val binder: StoreBinder = Binder6(
        ChannelOperationStore.get().channelOperations,
        TeamStore.get().teams,
        WorkflowEntryStore.get().workflowEntry,
        TimerStore.get().now,
        FooterCategoryStore.get().footerCategoryMap,
        SettingsStore.get().language
    ).bind { channelOperations, teams, workflowEntry, now, footerCategoryMap, language ->
        invokeActionWithState(channelOperations, teams, workflowEntry, now, footerCategoryMap, language)
    }

    /**
     * Uses the operation of the chat's team and otherwise the first operation flagged
     * defaultOperation. The fallback also applies when the team exists but its operation id is
     * absent from the map. Returns null when nothing matches.
     */
    private fun getChatOperation(
        channelOperations: Map<String, ChannelOperation>,
        teams: Map<String, Team>
    ): ChannelOperation? {
        val team = userChat.teamId?.let { teams[it] }
        return team?.channelOperationId?.let { id ->
            channelOperations[id]
        } ?: channelOperations.values.firstOrNull {
            it.defaultOperation
        }
    }

    private fun getFooterCategory(
        channelOperations: Map<String, ChannelOperation>,
        teams: Map<String, Team>,
        workflowEntry: WorkflowEntry?,
        now: Long,
        footerCategoryMap: Map<String, FooterCategory>
    ): FooterCategory? {

        // Counted before the lookup and used only in the closed-chat branch: with two or more
        // operations, a closed chat always offers the new chat button.
        val hasMultipleOperations = channelOperations.values.size > 1
        // With no resolvable operation, no footer is chosen at all, even for a key that is present
        // in the map.
        val operation = getChatOperation(channelOperations, teams) ?: return null
        val footerCategoryKey = userChat.footerCategory

        // An explicit category on the chat wins over the state-based rules below, and that
        // includes a map entry stored under DETERMINED_BY_FRONT itself.
        if (footerCategoryMap.containsKey(footerCategoryKey)) {
            return footerCategoryMap[footerCategoryKey]
        }

        // Any other unknown key yields null rather than the default input footer.
        if (footerCategoryKey != Const.DETERMINED_BY_FRONT) return null

        // Decide by the chat state
        when (userChat.state) {
            UserChatState.Initial -> {
                // A new chat whose operation accepts actions falls through to the input footer.
                if (!ChannelSelector.shouldAcceptAction(operation)) {
                    return footerCategoryMap[Const.BLOCKED_WITH_CHAT_UNAVAILABLE_MESSAGE]
                }
            }
            UserChatState.Closed -> {
                // True only when both closedAt and the block duration are set and now is strictly
                // past their sum. For example, closedAt 1000 with duration 500 gives true at now
                // 1600 and false at now 1500.
                val elapsedTimeMoreThanRestrictedDuration = userChat.closedAt?.let { closedAt ->
                    operation.blockReplyingAfterClosedTimeDuration?.let { duration -> now > closedAt + duration }
                } ?: false

                // A duration of exactly 0 blocks replying as soon as the chat is closed. A null
                // duration blocks nothing, so the chat gets the input footer.
                val noBlockDuration = operation.blockReplyingAfterClosedTimeDuration == 0.toLong()
                if (noBlockDuration || elapsedTimeMoreThanRestrictedDuration) {
                    // The footer without a button is used only when all three hold: a single
                    // operation (or none), one that does not accept actions, and no workflow
                    // entry. Any other mix shows the new chat button.
                    if (!hasMultipleOperations
                        && !ChannelSelector.shouldAcceptAction(operation)
                        && workflowEntry == null
                    ) {
                        return footerCategoryMap[Const.BLOCKED_CLOSED_CHAT_WITHOUT_BUTTON]
                    } else {
                        return footerCategoryMap[Const.BLOCKED_CLOSED_CHAT_WITH_NEW_CHAT_BUTTON]
                    }
                }
            }
            else -> {}
        }

        // 기본은 메세지 입력창 보여주기
        return footerCategoryMap[Const.INPUT_WITH_TYPE_MESSAGE]
    }

    /**
     * Reads each store's current value once instead of waiting for the binder. The caller supplies
     * now, so TimerStore is not consulted. A category missing from the map reaches
     * fromFooterCategory as null.
     */
    fun getState(now: Long): ChatInteractionView.State {
        return getState(
            channelOperations = ChannelOperationStore.get().channelOperations.get(),
            teams = TeamStore.get().teams.get(),
            workflowEntry = WorkflowEntryStore.get().workflowEntry.get(),
            now = now,
            footerCategoryMap = FooterCategoryStore.get().footerCategoryMap.get()
        )
    }

    private  fun getState(
        channelOperations: Map<String, ChannelOperation>,
        teams: Map<String, Team>,
        workflowEntry: WorkflowEntry?,
        now: Long,
        footerCategoryMap: Map<String, FooterCategory>
    ): ChatInteractionView.State {
        val category = getFooterCategory(
            channelOperations = channelOperations,
            teams = teams,
            workflowEntry = workflowEntry,
            now = now,
            footerCategoryMap = footerCategoryMap
        )
        return ChatInteractionView.State.fromFooterCategory(category)
    }

    /**
     * userChat is assigned before binder.revoke(), so anything revoke triggers already reads the
     * new chat.
     */
    fun setUserChat(userChat: UserChat) {
        this.userChat = userChat
        binder.revoke()
    }

    private fun invokeActionWithState(
        channelOperations: Map<String, ChannelOperation>,
        teams: Map<String, Team>,
        workflowEntry: WorkflowEntry?,
        now: Long,
        footerCategoryMap: Map<String, FooterCategory>,
        language: Language?
    ) {
        val state = getState(
            channelOperations = channelOperations,
            teams = teams,
            workflowEntry = workflowEntry,
            now = now,
            footerCategoryMap = footerCategoryMap
        )
        action.invoke(state)
    }

    /**
     * Releases the store binder. The action is not invoked again through it afterwards.
     */
    override fun unbind() {
        binder.unbind()
    }
}
