/*
 * A tappable row showing a business-hours status: an icon, a translated label and, when hours can
 * be shown, a right arrow that opens a bottom sheet with the schedule. Two independent settings
 * drive the look, a ColorType palette and a State. Each setter stores its value and then runs
 * resolveTheme, which redraws everything from both. setOperationTimes only captures the data for
 * the click handler, which checks the current state at tap time, so the sheet opens only while the
 * state is ShowingOperationTime.
 */
package io.channel.plugin.android.view.button

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible

import com.dordavel.channel.plugin.android.R as AppResources
import com.dordavel.channel.plugin.android.databinding.ChComponentOperationTimeBinding

import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.view.bottomsheet.operation.ChOperationTimesBottomSheet
import io.channel.plugin.android.view.bottomsheet.operation.HolidayRange
import io.channel.plugin.android.view.bottomsheet.operation.OperationTime

internal class OperationTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChComponentOperationTimeBinding>(context, attrs, defStyleAttr) {

    /**
     * Icon and text colors are ColorSpec values applied through setTint and setTextColor.
     * backgroundColor is a color resource id resolved as a ColorStateList, so the card can react
     * to view states such as enabled.
     */
    internal enum class ColorType(
        val leftIconColor: ColorSpec,
        val rightIconColor: ColorSpec,
        val textColor: ColorSpec,
        @ColorRes val backgroundColor: Int
    ) {
        AbsoluteWhite(
            leftIconColor = ColorSpec.Semantic(
                resId = AppResources.color.ch_bgtxt_absolute_white_light
            ),
            rightIconColor = ColorSpec.Semantic(
                resId = AppResources.color.ch_bgtxt_absolute_white_light
            ),
            textColor = ColorSpec.Semantic(
                resId = AppResources.color.ch_bgtxt_absolute_white_normal
            ),
            backgroundColor = AppResources.color.ch_operation_time_absolute_light_background_selector
        ),
        AbsoluteBlack(
            leftIconColor = ColorSpec.Semantic(
                resId = AppResources.color.ch_bgtxt_absolute_black_lighter
            ),
            rightIconColor = ColorSpec.Semantic(
                resId = AppResources.color.ch_bgtxt_absolute_black_light
            ),
            textColor = ColorSpec.Semantic(
                resId = AppResources.color.ch_bgtxt_absolute_black_light
            ),
            backgroundColor = AppResources.color.ch_operation_time_absolute_dark_background_selector
        ),
        Semantic(
            leftIconColor = ColorSpec.Semantic(
                resId = AppResources.color.ch_txt_black_dark
            ),
            rightIconColor = ColorSpec.Semantic(
                resId = AppResources.color.ch_txt_black_darker
            ),
            textColor = ColorSpec.Semantic(
                resId = AppResources.color.ch_txt_black_darker
            ),
            backgroundColor = AppResources.color.ch_operation_time_semantic_background_selector
        )
    }

    /**
     * Each state pairs a drawable with a translation key. ShowingOperationTime puts its drawable
     * on the right arrow, and every other state puts it on the left icon.
     */
    internal enum class State(
        @DrawableRes val iconResource: Int,
        val translationKey: String
    ) {
        ShowingOperationTime(
            iconResource = AppResources.drawable.ch_icon_chevron_small_right,
            translationKey = "ch.chat.expect_response_delay.out_of_working.detail"
        ),
        Operate24Hours(
            iconResource = AppResources.drawable.ch_icon_lightning_filled,
            translationKey = "ch.working_time.always_open"
        ),
        Away(
            iconResource = AppResources.drawable.ch_icon_breaktime,
            translationKey = "ch.working_time.out_of_office"
        ),
        Hidden(
            iconResource = 0,
            translationKey = ""
        )
    }

    /**
     * These defaults hold until a setter runs. resolveTheme is private and only called from
     * setColorType and setState, so nothing is applied before one of them is called.
     */
    private var colorType: ColorType = ColorType.Semantic
    private var state: State = State.ShowingOperationTime

    private fun resolveTheme() {
        // Hidden removes the whole row, but the later steps still run and apply Hidden's icon and
        // key to the invisible views.
        binding.root.isVisible = state != State.Hidden
        binding.root.apply {
            // Only ShowingOperationTime leaves the row enabled, and every other state disables it.
            isEnabled = state == State.ShowingOperationTime
        }

        binding.chButtonOperationBackground.setCardBackgroundColor(
            getThemedColorStateList(this, colorType.backgroundColor)
        )
        binding.chImageOperationState.setTint(colorType.leftIconColor)
        binding.chTextOperationState.setTextColor(colorType.textColor)
        binding.chImageRightArrow.setTint(colorType.rightIconColor)

        // The arrow and the left icon never show together: the arrow appears only for
        // ShowingOperationTime, and the left icon for every other state.
        binding.chImageRightArrow.apply {
            if (state == State.ShowingOperationTime) {
                isVisible = true
                setImageResource(state.iconResource)
            } else {
                isVisible = false
            }
        }
        binding.chImageOperationState.apply {
            if (state != State.ShowingOperationTime) {
                isVisible = true
                setImageResource(state.iconResource)
            } else {
                isVisible = false
            }
        }
        binding.chTextOperationState.setTextKey(state.translationKey)
    }

    fun setColorType(colorType: ColorType) {
        this.colorType = colorType
        resolveTheme()
    }

    fun setOperationTimes(
        timeZone: String,
        operationTimes: List<OperationTime>,
        holidayRanges: List<HolidayRange>
    ) {
        // Replaces any earlier listener. The lists and time zone are captured now, while state is
        // read at click time, so a later setState(Away) suppresses the sheet without
        // re-registering.
        binding.root.setOnClickListener {
            if (state == State.ShowingOperationTime) {
                ChOperationTimesBottomSheet(
                    context = context,
                    timeZone = timeZone,
                    operationTimes = operationTimes,
                    holidayRanges = holidayRanges
                ).show()
            }
        }
    }

    fun setState(state: State) {
        this.state = state
        resolveTheme()
    }

    override fun initBinding(): ChComponentOperationTimeBinding {
        return ChComponentOperationTimeBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
