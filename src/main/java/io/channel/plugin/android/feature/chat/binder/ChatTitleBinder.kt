/*
 * Chooses the identity shown in a chat's title and the operating-time info that goes with it, then
 * passes both to the action callback. Seven store values arrive through the binder, and
 * invokeActionWithTitle applies its rules in a fixed priority. The bot wins for an "alf" chat that
 * has one, then the assignee (or the channel when the assignee is shown as the channel). After
 * those come the channel when operator profiles are hidden, then the first two operators, and
 * finally the channel. Every branch passes the same OperationTime, and only the bot branch passes
 * true as the third argument.
 */
package io.channel.plugin.android.feature.chat.binder

import listener.BaseMessage

import collection.ListUtils

import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.bind.StoreBinder
import com.dordavel.channel.plugin.android.model.rest.UserChat
import com.dordavel.channel.plugin.android.open.option.Language
import com.dordavel.channel.plugin.android.store.binder.Binder7

import io.channel.com.bumptech.glide.d_2
import io.channel.plugin.android.enumerate.AwayOption
import io.channel.plugin.android.enumerate.ExpectedResponseDelay
import io.channel.plugin.android.feature.chat.view.ChatTitleView
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.api.ChannelOperation
import io.channel.plugin.android.model.api.Manager
import io.channel.plugin.android.model.api.Team
import io.channel.plugin.android.store.BotStore
import io.channel.plugin.android.store.ChannelOperationStore
import io.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.store.ManagerStore
import io.channel.plugin.android.store.SettingsStore
import io.channel.plugin.android.store.TeamStore

internal class ChatTitleBinder(
    private var userChat: UserChat,
    private var action: BaseMessage
) : Binder() {

    private val binder: StoreBinder = Binder7(
        ChannelStore.get().channelState,
        ChannelOperationStore.get().channelOperations,
        TeamStore.get().teams,
        ManagerStore.get().managers,
        ManagerStore.get().operators,
        BotStore.get().bots,
        SettingsStore.get().language
    ).bind { channel, channelOperations, teams, managers, operators, bots, language ->
        invokeActionWithTitle(channel, channelOperations, teams, managers, operators, bots, language)
    }

    /**
     * Same resolution as in the footer logic: the team's operation, otherwise the first
     * defaultOperation, otherwise null.
     */
    private fun getChannelOperation(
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

    /**
     * The chat is swapped before revoke so that any recalculation it triggers uses the new chat's
     * assignee, team and handling.
     */
    fun setUserChat(userChat: UserChat) {
        this.userChat = userChat
        binder.revoke()
    }

    override fun unbind() {
        binder.unbind()
    }

    private fun invokeActionWithTitle(
        channel: Channel?,
        channelOperations: Map<String, ChannelOperation>,
        teams: Map<String, Team>,
        managers: Map<String, Manager>,
        operators: Collection<Manager>,
        bots: Map<String, *>?,
        language: Language?
    ) {
        val channelOperation = getChannelOperation(channelOperations, teams)

        // isAlf is also fed into OperationTime, so it shapes the time info in every branch, not
        // only the bot branch.
        val isAlf = userChat.handlingType == "alf"
        val hasMultipleOperations = channelOperations.size > 1
        // A chat with no resolvable operation counts as not operating. This also stops the
        // two-operator branch below.
        val isOperating = channelOperation?.inOperation ?: false
        val expectedDelay = ExpectedResponseDelay.fromValue(channelOperation?.expectedResponseDelay)

        val type = userChat.handling?.type
        val awayOption = AwayOption.fromValue(channelOperation?.awayOption)
        val nextActionTime = channelOperation?.nextOperatingAt
        val time = ChatTitleView.OperationTime.of(
            hasMultipleOperations = hasMultipleOperations,
            handlingType = type,
            isOperating = isOperating,
            awayOption = awayOption,
            expectedDelay = expectedDelay,
            nextOperatingAt = nextActionTime,
            isAlf = isAlf
        )

        // ALF Chat and there's bot exists
        if (isAlf && userChat.handling?.bot != null) {
            val bot = userChat.handling?.bot
            val name: String? = bot?.name
            action.invoke(d_2.D(bot), name, true, time)
            return
        }

        // When the assignee id has no matching manager, assignee is null and the action gets a
        // null name. The channel fallback is not used in that case.
        if (userChat.assigneeId != null) {
            val assignee = userChat.assigneeId?.let { managers[it] }

            // 매니저를 불렀지만 매니저 닉네임 미노출 설정인 경우
            if (assignee?.displayAsChannel == true) {
                val channelName = channel?.name
                action.invoke(d_2.D(channel), channelName, false, time)
                return
            }

            // 매니저에 배정된 채팅인 경우
            val name = assignee?.name
            action.invoke(d_2.D(assignee), name, false, time)
            return
        }

        // Only a non-null channel can satisfy this comparison, which is why channel.name needs no
        // null check inside.
        if (channel?.showOperatorProfile == false) {
            // 단체명
            action.invoke(d_2.D(channel), channel.name, false, time)
            return
        }

        // 부운영자가 있으며 영업 중일 때 응답 지연 아닌 경우 운영자 두 명 표시
        if (
            operators.size >= 2 &&
            isOperating &&
            expectedDelay != ExpectedResponseDelay.Delayed
        ) {
            // The size check keeps subList(0, 2) within bounds. The two operators taken are the
            // first two in the collection's iteration order.
            action.invoke(ListUtils.toList(operators).subList(0, 2), channel?.name, false, time)
            return
        }

        // Else all case
        action.invoke(d_2.D(channel), channel?.name, false, time)
    }
}
