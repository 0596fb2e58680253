/*
 * Chat header view. setTitle shows the first ProfileEntity among the profiles as an avatar (hidden
 * when there is none), the name, and a working-state row whose state OperationTime.of builds.
 * initBinding inflates the layout into this view during construction, so the binding is ready
 * before setTitle is called.
 */
package io.channel.plugin.android.feature.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dordavel.channel.plugin.android.databinding.ChViewChatTitleBinding
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.enumerate.AwayOption
import io.channel.plugin.android.enumerate.ExpectedResponseDelay
import io.channel.plugin.android.feature.lounge.screens.home.view.ManagerWorkingStateView
import io.channel.plugin.android.model.entity.ProfileEntity

/**
 * A chat's header: who answers (the first profile's avatar and the name) over the channel's operation time.
 */
internal class ChatTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChViewChatTitleBinding>(context, attrs, defStyleAttr) {

    /** The operation time as the lounge's working-state row shows it. */
    class OperationTime(val state: ManagerWorkingStateView.State) {
        companion object {
            /**
             * Fixes some choices: no operator profile, an empty operator list, and new chats
             * always allowed. The other arguments pass straight into the working-state State.
             */
            fun of(
                hasMultipleOperations: Boolean,
                handlingType: String?,
                isOperating: Boolean,
                awayOption: AwayOption,
                expectedDelay: ExpectedResponseDelay,
                nextOperatingAt: Long?,
                isAlf: Boolean
            ) = OperationTime(
                ManagerWorkingStateView.State.create(
                    shouldShowOperatorProfile = false,
                    inOperation = isOperating,
                    expectedResponseDelay = expectedDelay,
                    awayOption = awayOption,
                    nextOperatingAt = nextOperatingAt,
                    operator = listOf(),
                    useAlf = isAlf,
                    isMultiOperation = hasMultipleOperations,
                    allowNewChat = true
                )
            )
        }
    }

    fun setTitle(profiles: List<*>, name: String?, time: OperationTime) {
        // Entries that aren't ProfileEntity are skipped, so [x, p1, p2] shows p1. The cast only
        // ever sees null or a ProfileEntity.
        val profile = profiles.firstOrNull { it is ProfileEntity } as ProfileEntity?
        binding.chAvatarChatTitle.visibility = if (profile == null) View.GONE else View.VISIBLE
        // The avatar is set only when a profile is present, so a hidden avatar keeps whatever it
        // showed before.
        profile?.let(binding.chAvatarChatTitle::set)
        // A null name shows as empty text.
        binding.chTextChatTitleName.text = name.orEmpty()
        binding.chViewChatTitleWorkingState.setState(time.state)
    }

    override fun initBinding(): ChViewChatTitleBinding =
        ChViewChatTitleBinding.inflate(LayoutInflater.from(context), this, true)
}
