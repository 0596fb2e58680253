/*
 * A round cancel button whose elevation, background and icon tint come from one of three Type
 * presets. The preset is read from the ch_cb_buttonType XML attribute in init. It can be swapped
 * later through setType, which reapplies the look through resolveTheme.
 */
package io.channel.plugin.android.view.button

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.dordavel.channel.plugin.android.R as AppResources
import com.dordavel.channel.plugin.android.databinding.ChComponentCancelButtonBinding

import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.model.color.ColorSpec

internal class CancelButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChComponentCancelButtonBinding>(context, attrs, defStyleAttr) {

    /**
     * lateinit because it is assigned in init from the styled attributes, and resolveTheme reads
     * it, so it must be set before that first call.
     */
    private lateinit var type: Type

    init {
        clipToPadding = false

        context.obtainStyledAttributes(
            attrs,
            AppResources.styleable.CancelButton,
            0,
            0
        ).apply {
            // A missing attribute yields Dark's id 0, and an id outside 0 to 2 also ends up as
            // Dark through Type.find.
            type = Type.find(getInt(
                AppResources.styleable.CancelButton_ch_cb_buttonType,
                Type.Dark.id
            ))
            recycle()
        }

        resolveTheme()
    }

    fun resolveTheme() {
        // Only Floating gets a shadow, 6 px of card elevation; Dark and Light sit flat.
        binding.chViewButtonBackground.cardElevation = when (type) {
            Type.Floating -> 6F
            else -> 0F
        }
        binding.chViewButtonBackground.setCardBackgroundColor(type.buttonBackgroundColor)

        binding.chImageButtonIcon.setTint(type.buttonIconColor)
    }

    /**
     * Replaces the preset and redraws at once, so callers need no separate resolveTheme call.
     */
    fun setType(type: Type) {
        this.type = type
        resolveTheme()
    }

    override fun initBinding(): ChComponentCancelButtonBinding {
        return ChComponentCancelButtonBinding.inflate(LayoutInflater.from(context), this, true)
    }

    internal enum class Type(
        val id: Int,
        val buttonIconColor: ColorSpec,
        val buttonBackgroundColor: ColorSpec
    ) {
        Dark(
            id = 0,
            buttonIconColor = ColorSpec.Semantic(
                resId = AppResources.color.ch_bgtxt_absolute_white_dark
            ),
            buttonBackgroundColor = ColorSpec.Semantic(
                resId = AppResources.color.ch_bgtxt_absolute_black_lighter
            )
        ),
        Floating(
            id = 1,
            buttonIconColor = ColorSpec.Semantic(
                resId = AppResources.color.ch_txt_black_dark
            ),
            buttonBackgroundColor = ColorSpec.Semantic(
                resId = AppResources.color.ch_bg_white_high
            )
        ),
        Light(
            id = 2,
            buttonIconColor = ColorSpec.Semantic(
                resId = AppResources.color.ch_txt_black_dark
            ),
            buttonBackgroundColor = ColorSpec.Semantic(
                resId = AppResources.color.ch_bg_black_lighter
            )
        );

        companion object {
            /**
             * Linear search of the three entries by id, e.g. find(1) gives Floating and find(7)
             * falls back to Dark.
             */
            fun find(id: Int): Type {
                return values().find { it.id == id } ?: Dark
            }
        }
    }
}
