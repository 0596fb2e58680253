/*
 * A two-mode start-chat button: an active card with a gradient background, or an out-of-operation
 * button showing an icon with either the next opening time or an out-of-office label. Text size,
 * padding, corner radius and label key come from XML attributes in init, which then puts the
 * button in the Active state. Colors are bound when the view is attached to a window. setState
 * switches which of the two inner views is visible and fills the out-of-operation text. Click
 * listeners are forwarded to both inner views, so one handler covers either mode.
 */
package io.channel.plugin.android.view.button

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.format.DateFormat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.DrawableRes
import androidx.core.view.isVisible

import com.dordavel.channel.plugin.android.R as AppResources
import com.dordavel.channel.plugin.android.databinding.ChViewNewChatButtonBinding

import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.enumerate.BindingLifecycle
import io.channel.plugin.android.extension.translate
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.selector.ColorSelector
import io.channel.plugin.android.store.SettingsStore
import io.channel.plugin.android.util.DimenUtils
import io.channel.plugin.android.util.TimeUtils

internal class NewChatButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChViewNewChatButtonBinding>(context, attrs, defStyleAttr) {

    override val bindingLifecycle: BindingLifecycle
        get() = BindingLifecycle.VIEW

    sealed interface State {
        object Active : State
        /**
         * Each out-of-operation case carries the drawable shown beside its text, so setState can
         * set the icon without checking the subtype.
         */
        sealed class OutOfOperation(
            @DrawableRes val iconResId: Int
        ) : State {
            object Disabled : OutOfOperation(
                iconResId = AppResources.drawable.ch_icon_chat_error
            )

            class NextOperationTime(
                val nextOperatingAt: Long
            ) : OutOfOperation(
                iconResId = AppResources.drawable.ch_icon_breaktime
            )
        }

        companion object {
            /**
             * isActive takes priority over a known reopening time: create(true, 1000L) is Active,
             * create(false, 1000L) is NextOperationTime(1000), and create(false, null) is
             * Disabled.
             */
            fun create(isActive: Boolean, nextOperatingAt: Long?): State {
                return when {
                    isActive -> Active
                    nextOperatingAt != null -> OutOfOperation.NextOperationTime(nextOperatingAt)
                    else -> OutOfOperation.Disabled
                }
            }
        }
    }

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            AppResources.styleable.NewChatButton,
            0,
            0
        ).apply {
            try {
                // Defaults to 15 sp converted to pixels, and both labels are then sized in raw
                // pixels so the value is not scaled a second time.
                val textSize = getDimensionPixelSize(
                    AppResources.styleable.NewChatButton_ch_ncb_textSize,
                    DimenUtils.spToPx(context, 15)
                )
                binding.chTextNewChatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                binding.chTextOutOfOperation.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())

                val horizontalPadding = getDimensionPixelSize(
                    AppResources.styleable.NewChatButton_ch_ncb_horizontalPadding,
                    0
                )
                val verticalPadding = getDimensionPixelSize(
                    AppResources.styleable.NewChatButton_ch_ncb_verticalPadding,
                    0
                )
                // The same padding is applied to both the active and the out-of-operation buttons,
                // so both modes share the same inner spacing.
                binding.chLayoutChatStartButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                binding.chButtonOutOfOperationButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

                val borderRadius = getDimensionPixelSize(
                    AppResources.styleable.NewChatButton_ch_ncb_borderRadius,
                    0
                )
                binding.chCardChatStartButton.radius = borderRadius.toFloat()
                binding.chLayoutOutOfOperationButton.radius = borderRadius.toFloat()

                // getString returns null when the attribute is absent, and that value is passed on
                // to setTextKey as is.
                val textKey = getString(AppResources.styleable.NewChatButton_ch_ncb_textKey)
                binding.chTextNewChatButton.setTextKey(textKey)
            } finally {
                // Recycling in finally releases the TypedArray even if reading an attribute
                // throws.
                recycle()
            }
        }

        // Sets the initial visibility so the active card shows until a caller chooses another
        // state.
        setState(State.Active)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // In the layout editor the selector is not used, and fixed colors are applied instead so
        // the preview renders.
        if (isInEditMode) {
            binding.chTextNewChatButton.setTextColor(ColorSpec.Argb(Color.parseColor("#FFABBFFA")))
            binding.chImageNewChatButtonIcon.setTint(ColorSpec.Argb(Color.parseColor("#FFABBFFA")))
            binding.chLayoutChatStartButton.background = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                    getThemedColor(this, ColorSpec.Semantic(AppResources.color.ch_bgtxt_absolute_black_dark)),
                    getThemedColor(this, ColorSpec.Argb(Color.parseColor("#FFABBFFA")))
                )
            )
        } else ColorSelector.bindNewChatButtonColor { set ->
            binding.chTextNewChatButton.setTextColor(set.textColor)
            // The icon tint follows the text color, and the background is rebuilt as a
            // left-to-right gradient from backColor to gradientColor each time the selector
            // delivers a set.
            binding.chImageNewChatButtonIcon.setTint(set.textColor)

            binding.chLayoutChatStartButton.background = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                    getThemedColor(this@NewChatButton, set.backColor),
                    getThemedColor(this@NewChatButton, set.gradientColor)
                )
            )
        }.bind(this)
    }

    /**
     * Exactly one of the two containers is left visible.
     */
    fun setState(state: State) {
        when(state) {
            is State.Active -> {
                binding.chCardChatStartButton.isVisible = true
                binding.chLayoutOutOfOperationButton.isVisible = false
            }
            is State.OutOfOperation -> {
                binding.chCardChatStartButton.isVisible = false
                binding.chLayoutOutOfOperationButton.isVisible = true

                binding.chImageOutOfOperationIcon.setImageResource(
                    state.iconResId
                )
                // The label is computed once here: NextOperationTime formats the timestamp with
                // the stored language and the device's 12- or 24-hour setting, while Disabled uses
                // the translated out-of-office key.
                binding.chTextOutOfOperation.text = when(state) {
                    is State.OutOfOperation.NextOperationTime -> {
                        val nextOperatingAt = state.nextOperatingAt

                        TimeUtils.formatOperationTime(
                            context,
                            SettingsStore.get().language.get(),
                            DateFormat.is24HourFormat(context),
                            nextOperatingAt
                        )
                    }
                    is State.OutOfOperation.Disabled -> {
                        "ch.response_status.out_of_office".translate(context)
                    }
                }
            }
        }
    }

    /**
     * The listener goes to the two inner buttons instead of this view itself, so whichever one is
     * visible handles the click.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        binding.chCardChatStartButton.setOnClickListener(listener)
        binding.chButtonOutOfOperationButton.setOnClickListener(listener)
    }

    override fun initBinding(): ChViewNewChatButtonBinding {
        return ChViewNewChatButtonBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
