/*
 * Shows a response status in one of four forms: in operation (an expected-delay icon or up to
 * three manager avatars), out of operation (the next operating time or an away/out-of-office
 * text), an Alf "now operating" row, or hidden. Callers first build a State with State.create from
 * raw operation fields, then pass it to setState. setState switches between the in-operation and
 * out-of-operation layouts. Every non-Hidden branch sets the root back to VISIBLE, so a view
 * hidden earlier reappears on the next visible state.
 */
package io.channel.plugin.android.feature.lounge.screens.home.view

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dordavel.channel.plugin.android.R as AppResources
import com.dordavel.channel.plugin.android.databinding.ChViewManagerWorkingStateBinding
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.enumerate.AwayOption
import io.channel.plugin.android.enumerate.ExpectedResponseDelay
import io.channel.plugin.android.extension.translate
import io.channel.plugin.android.model.api.Manager
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.model.entity.ProfileEntity
import io.channel.plugin.android.store.SettingsStore
import io.channel.plugin.android.util.TimeUtils

internal class ManagerWorkingStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChViewManagerWorkingStateBinding>(
    context, attrs, defStyleAttr
) {

    /**
     * Each branch sets only the views it needs; views not touched keep whatever a previous call
     * left them with.
     */
    fun setState(state: State) {
        when (state) {
            is State.InOperation -> {
                binding.root.visibility = View.VISIBLE
                binding.chLayoutInOperation.visibility = View.VISIBLE
                binding.chLayoutOutOfOperation.visibility = View.GONE
                // Both in-operation subtypes share this delay text and differ only in the icon
                // versus avatars part below.
                binding.chTextExpectedResponseDelay.setTextKey(state.expectedResponseDelay.shortKey)

                when (state) {
                    is State.InOperation.IconType -> {
                        binding.root.visibility = View.VISIBLE
                        binding.chIconInOperationState.visibility = View.VISIBLE
                        binding.chIconInOperationState.setTint(
                            ColorSpec.Semantic(state.expectedResponseDelay.iconColorId))
                        binding.chIconInOperationState.setImageResource(state.expectedResponseDelay.iconId)
                        binding.chLayoutManagerAvatars.visibility = View.GONE
                    }

                    is State.InOperation.ManagersType -> {
                        binding.root.visibility = View.VISIBLE
                        binding.chIconInOperationState.visibility = View.GONE
                        // The icon is GONE in this branch, but its tint and image are still
                        // updated to match the delay.
                        binding.chIconInOperationState.setTint(
                            ColorSpec.Semantic(state.expectedResponseDelay.iconColorId))
                        binding.chIconInOperationState.setImageResource(state.expectedResponseDelay.iconId)
                        binding.chLayoutManagerAvatars.visibility = View.VISIBLE

                        // Profiles at indices 0, 1 and 2 fill the three avatar slots, and any
                        // beyond three are not shown. For example, with two profiles the first and
                        // second backgrounds are visible and the third is GONE.
                        state.managerProfiles.getOrNull(0).run {
                            binding.chBackgroundManagerWorkingStateFirst.visibility = if(this == null) View.GONE else View.VISIBLE

                            // When the profile is null, return@run leaves the block before set, so
                            // only the background is hidden and the avatar keeps its earlier
                            // content.
                            binding.chAvatarManagerWorkingStateFirst.set(this ?: return@run)
                        }
                        state.managerProfiles.getOrNull(1).run {
                            binding.chBackgroundManagerWorkingStateSecond.visibility = if(this == null) View.GONE else View.VISIBLE

                            binding.chAvatarManagerWorkingStateSecond.set(this ?: return@run)
                        }
                        state.managerProfiles.getOrNull(2).run {
                            binding.chBackgroundManagerWorkingStateThird.visibility = if(this == null) View.GONE else View.VISIBLE

                            binding.chAvatarManagerWorkingStateThird.set(this ?: return@run)
                        }
                    }
                }
            }

            is State.OutOfOperation -> {
                binding.root.visibility = View.VISIBLE
                binding.chLayoutInOperation.visibility = View.GONE
                binding.chLayoutOutOfOperation.visibility = View.VISIBLE

                binding.chIconOutOfOperationState.setImageResource(state.iconResId)
                // NextOperationTime is formatted with the language from SettingsStore and the
                // device's 12/24-hour setting. The two away variants use fixed translated keys.
                binding.chTextOutOfOperationState.text = when (state) {
                    is State.OutOfOperation.NextOperationTime -> TimeUtils.formatOperationTime(
                        context,
                        language = SettingsStore.get().language.get(),
                        is24HourFormat = DateFormat.is24HourFormat(context),
                        timestamp = state.nextOperatingAt
                    )

                    State.OutOfOperation.AwayActive -> "ch.response_status.away_active".translate(context)
                    State.OutOfOperation.OutOfOffice -> "ch.response_status.out_of_office".translate(context)
                }
            }

            is State.Alf -> {
                // Alf reuses the in-operation layout with a fixed green lightning icon and text
                // key, and no avatars.
                binding.root.visibility = View.VISIBLE
                binding.chLayoutInOperation.visibility = View.VISIBLE
                binding.chLayoutOutOfOperation.visibility = View.GONE
                binding.chIconInOperationState.visibility = View.VISIBLE
                binding.chIconInOperationState.setTint(
                    ColorSpec.Semantic(AppResources.color.ch_bgtxt_green_normal))
                binding.chIconInOperationState.setImageResource(AppResources.drawable.ch_icon_lightning_filled)
                binding.chTextExpectedResponseDelay.setTextKey("ch.alf.now_operating")
                binding.chLayoutManagerAvatars.visibility = View.GONE
            }

            // Only the root is hidden, so child visibility from the last visible state is kept for
            // when it is shown again.
            State.Hidden -> binding.root.visibility = View.GONE
        }
    }

    sealed interface State {
        sealed class InOperation(
            val expectedResponseDelay: ExpectedResponseDelay,
        ) : State {
            class IconType(
                expectedResponseDelay: ExpectedResponseDelay
            ) : InOperation(expectedResponseDelay)

            class ManagersType(
                expectedResponseDelay: ExpectedResponseDelay,
                val managerProfiles: List<ProfileEntity>
            ) : InOperation(expectedResponseDelay)
        }

        /**
         * Each subtype fixes its icon: a clock for a known next time, and the chat-error icon for
         * both away cases.
         */
        sealed class OutOfOperation(val iconResId: Int) : State {
            data class NextOperationTime(val nextOperatingAt: Long): OutOfOperation(AppResources.drawable.ch_icon_clock)
            object AwayActive: OutOfOperation(AppResources.drawable.ch_icon_chat_error)
            object OutOfOffice: OutOfOperation(AppResources.drawable.ch_icon_chat_error)
        }

        object Alf: State
        object Hidden: State

        companion object {
            /**
             * Checks run in order. useAlf wins over everything. Then multi-operation or a ban on
             * new chats gives Hidden. Only after that are inOperation and the away fields read.
             */
            fun create(
                shouldShowOperatorProfile: Boolean,
                inOperation: Boolean,
                expectedResponseDelay: ExpectedResponseDelay,
                awayOption: AwayOption,
                nextOperatingAt: Long?,
                operator: List<Manager>,
                useAlf: Boolean,
                isMultiOperation: Boolean,
                allowNewChat: Boolean
            ): State = when {

                useAlf -> Alf

                isMultiOperation || !allowNewChat -> Hidden

                inOperation -> {
                    // The operator list is kept only when profiles are requested and the delay is
                    // not Delayed. A null or empty result falls back to IconType. For example,
                    // with shouldShowOperatorProfile true, Delayed, and three managers, the result
                    // is IconType.
                    val filtered = operator.takeIf { shouldShowOperatorProfile && expectedResponseDelay != ExpectedResponseDelay.Delayed }
                    if (!filtered.isNullOrEmpty()) {
                        InOperation.ManagersType(
                            expectedResponseDelay = expectedResponseDelay,
                            managerProfiles = filtered)
                    } else {
                        InOperation.IconType(expectedResponseDelay = expectedResponseDelay)
                    }
                }

                !inOperation -> {
                    when {
                        // A known next operating time takes priority over awayOption. With no time
                        // and an awayOption that is neither ACTIVE nor DISABLED,
                        // NoWhenBranchMatchedException is thrown.
                        nextOperatingAt != null -> OutOfOperation.NextOperationTime(nextOperatingAt)
                        awayOption == AwayOption.ACTIVE -> OutOfOperation.AwayActive
                        awayOption == AwayOption.DISABLED -> OutOfOperation.OutOfOffice
                        else -> throw NoWhenBranchMatchedException()
                    }
                }

                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * Inflates into this view with attachToParent set to true, so the layout becomes this view's
     * child.
     */
    override fun initBinding(): ChViewManagerWorkingStateBinding {
        return ChViewManagerWorkingStateBinding.inflate(
            LayoutInflater.from(context), this, true)
    }
}
