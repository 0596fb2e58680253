/*
 * Derives channel-operation schedule values from several stores and passes them to caller-supplied
 * callbacks, each wrapped in a Binder built by Binder1 to Binder5 over the store values it needs.
 * One rule recurs: when more than one channel operation exists, schedule details are suppressed
 * and new chats are allowed. With one operation or none, the operation flagged defaultOperation
 * decides the result. ChannelOperationState holds that shared logic, so the welcome card and the
 * chats screen compute allow-new-chat and the next operating time the same way.
 */
package io.channel.plugin.android.selector

import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.model.rest.UserChat
import com.dordavel.channel.plugin.android.store.binder.Binder1
import com.dordavel.channel.plugin.android.store.binder.Binder2
import com.dordavel.channel.plugin.android.store.binder.Binder4
import com.dordavel.channel.plugin.android.store.binder.Binder5
import com.dordavel.channel.plugin.android.util.TimeUtils

import io.channel.plugin.android.enumerate.AwayOption
import io.channel.plugin.android.enumerate.ExpectedResponseDelay
import io.channel.plugin.android.feature.lounge.screens.home.view.ManagerWorkingStateView
import io.channel.plugin.android.model.api.ChannelOperation
import io.channel.plugin.android.model.api.Team
import io.channel.plugin.android.model.api.WorkflowEntry
import io.channel.plugin.android.store.ChannelOperationStore
import io.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.store.ManagerStore
import io.channel.plugin.android.store.SettingsStore
import io.channel.plugin.android.store.TeamStore
import io.channel.plugin.android.store.UserStore
import io.channel.plugin.android.store.WorkflowEntryStore
import io.channel.plugin.android.view.bottomsheet.operation.HolidayRange
import io.channel.plugin.android.view.bottomsheet.operation.OperationTime
import io.channel.plugin.android.view.button.OperationTimeView

/**
 * Selectors related to ChannelOperationStore
 */
object ChannelOperationSelectorKt {

    internal fun bindDefaultChannelOperationTimes(action: (String, List<OperationTime>, List<HolidayRange>) -> Unit): Binder {
        return Binder1(ChannelOperationStore.get().channelOperations)
            .bind {
                // Only the operation flagged defaultOperation is used; when none exists the
                // callback still fires with an empty time zone, an empty time list and holidays
                // built from empty input with todayHoliday false.
                val defaultChOp = it?.values?.firstOrNull { it.defaultOperation }
                action(
                    defaultChOp?.timeZone.orEmpty(),
                    defaultChOp?.operationTimeRanges?.map { OperationTime(it.dayOfWeeksMessage, TimeUtils.getTimeRangeString(it)) }.orEmpty(),
                    HolidayRange.fromHolidays(
                        defaultChOp?.holidays.orEmpty(),
                        defaultChOp?.todayHoliday == true,
                        defaultChOp?.timeZone
                    )
                )
            }
    }

    /**
     * Picks the operation that governs one chat: null when there is no chat, and with one
     * operation or none it is simply the default operation.
     */
    fun bindChatOperation(userChat: UserChat?, action1: (ChannelOperation?) -> Unit): Binder =
        Binder2(ChannelOperationStore.get().channelOperations, TeamStore.get().teams).bind { channelOperations, teams ->
            userChat ?: return@bind action1(null)

            if ((channelOperations?.size ?: 0) > 1) {
                // With several operations, a chat whose handlingType is set to anything other than
                // "followUpMandatory" gets null; a null handlingType or "followUpMandatory" goes
                // on to the team lookup.
                if ((userChat.handlingType != null && userChat.handlingType != "followUpMandatory")) {
                    action1(null)
                } else {
                    val teamId = userChat.teamId
                    val team: Team? = if (teamId != null) teams[teamId] else null
                    // The chat's team chooses the operation through its channelOperationId; a
                    // missing teamId, a team absent from the map or an id matching no operation
                    // falls back to the default operation.
                    val channelOperation = team?.let { channelOperations[it.channelOperationId] } ?: channelOperations.values.firstOrNull { it.defaultOperation }
                    action1(channelOperation)
                }
            } else {
                val channelOperation = channelOperations?.values?.firstOrNull { it.defaultOperation }
                action1(channelOperation)
            }
        }


    internal fun bindOperationTimeViewState(action: (OperationTimeView.State) -> Unit): Binder {
        return Binder2(
            ChannelOperationStore.get().channelOperations,
            SettingsStore.get().language
        ).bind { channelOperations, _ ->
            action(
                when {
                    (channelOperations?.size ?: 0) > 1 -> OperationTimeView.State.Hidden
                    else -> {
                        val defaultChannelOperation = channelOperations?.values?.firstOrNull { it.defaultOperation }
                        val shouldShowOperationTime = defaultChannelOperation?.operationTimeScheduling == true
                        val inOperation = defaultChannelOperation?.inOperation == true

                        // Order matters: operationTimeScheduling wins over inOperation, so a
                        // scheduled operation shows its times even while operating, and a missing
                        // default operation ends in Away.
                        when {
                            shouldShowOperationTime -> OperationTimeView.State.ShowingOperationTime
                            inOperation -> OperationTimeView.State.Operate24Hours
                            else -> OperationTimeView.State.Away
                        }
                    }
                }
            )
        }
    }

    internal fun bindWelcomeChatCardState(action1: (Boolean, Long?, ManagerWorkingStateView.State) -> Unit): Binder {
        return Binder5(
            ChannelStore.get().channelState,
            ChannelOperationStore.get().channelOperations,
            ManagerStore.get().operators,
            WorkflowEntryStore.get().workflowEntry,
            SettingsStore.get().language
        )
            .bind { channel, channelOperations, managers, workflowEntry, _ ->
                val operatorOn = channel?.showOperatorProfile ?: false
                // One ChannelOperationState per call feeds both the working state and the
                // callback, so they agree on allow-new-chat and the next operating time.
                val state = ChannelOperationState(channelOperations.values, workflowEntry)
                val workingState = ManagerWorkingStateView.State.create(
                    operatorOn,
                    state.inOperation,
                    ExpectedResponseDelay.fromValue(state.defaultChannelOperation?.expectedResponseDelay),
                    state.awayOption,
                    state.nextOperatingAt,
                    managers.orEmpty().toList(),
                    workflowEntry?.useAlf ?: false,
                    state.isMultiChannelOperations,
                    state.defaultAllowNewChat
                )

                action1(state.defaultAllowNewChat, state.nextOperatingAt, workingState)
            }
    }

    internal fun bindChatsScreenNewChat(action1: (Boolean) -> Unit): Binder {
        return Binder4(
            ChannelOperationStore.get().channelOperations,
            WorkflowEntryStore.get().workflowEntry,
            UserStore.get().user,
            ChannelStore.get().channelState
        ).bind { channelOperations, workflowEntry, user, channel ->
            val state = ChannelOperationState(channelOperations.values, workflowEntry)
            // A null user or an empty mainChatId counts as having no chat.
            val hasChat = !user?.mainChatId.isNullOrEmpty()
            val disableNewChatButton = channel?.disableNewChatButton == true

            // Example: defaultAllowNewChat true, a mainChatId set and disableNewChatButton true
            // give false; the same with no main chat give true.
            action1(state.defaultAllowNewChat && (!hasChat || !disableNewChatButton))
        }
    }

    /**
     * Collects the default-operation facts shared by the welcome card and chats screen selectors;
     * a null collection behaves like an empty one.
     */
    class ChannelOperationState(
        channelOperations: Collection<ChannelOperation>?,
        workflowEntry: WorkflowEntry?
    ) {
        val defaultChannelOperation: ChannelOperation? = channelOperations?.firstOrNull { it.defaultOperation }
        val isMultiChannelOperations = (channelOperations?.size ?: 0) > 1
        val inOperation = defaultChannelOperation?.inOperation == true
        val awayOption = AwayOption.fromValue(defaultChannelOperation?.awayOption)
        private val isAwayOptionActive = awayOption == AwayOption.ACTIVE
        private val hasWorkFlowEntry = workflowEntry != null

        /**
         * New chats are allowed if any one condition holds; e.g. a single default operation that
         * is away, with an inactive away option and no workflow entry, gives false.
         */
        val defaultAllowNewChat: Boolean = isMultiChannelOperations || inOperation || isAwayOptionActive || hasWorkFlowEntry

        // With several channel operations there is no single next operating time
        val nextOperatingAt: Long? = if (isMultiChannelOperations) null else defaultChannelOperation?.nextOperatingAt
    }
}
