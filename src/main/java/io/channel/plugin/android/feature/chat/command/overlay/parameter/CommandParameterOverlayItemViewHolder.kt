/*
 * Binds one ParamDefinition to a row. The row shows an icon marking whether the parameter is
 * required, followed by its localized name.
 */
package io.channel.plugin.android.feature.chat.command.overlay.parameter

import androidx.core.content.ContextCompat
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.databinding.ChViewCommandParameterOverlayItemBinding
import app.form.AppWidgetTextHelper
import io.channel.plugin.android.base.view.BaseViewHolder
import io.channel.plugin.android.model.api.ParamDefinition
import io.channel.plugin.android.model.color.ColorSpec

internal class CommandParameterOverlayItemViewHolder(
    binding: ChViewCommandParameterOverlayItemBinding
) : BaseViewHolder<ChViewCommandParameterOverlayItemBinding>(binding) {

    fun bind(parameterDefinition: ParamDefinition) {
        // Required parameters show an orange asterisk, optional ones a plus icon.
        if (parameterDefinition.required) {
            binding.chImageCommandParameterOverlayItemRequirement.apply {
                // Both branches set the drawable and the tint. A recycled row therefore never
                // keeps the previous item's icon or color.
                setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.ch_icon_asterisk_small))
                setTint(ColorSpec.Semantic(R.color.ch_bgtxt_orange_normal))
            }
        } else {
            binding.chImageCommandParameterOverlayItemRequirement.apply {
                setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.ch_icon_plus_bold))
                setTint(ColorSpec.Semantic(R.color.ch_txt_black_dark))
            }
        }
        // The label text comes from AppWidgetTextHelper.getLocalizedName. Its result is cast to
        // CharSequence, so the cast throws if a value of another type is returned.
        binding.chImageCommandParameterOverlayItemName.text =
            AppWidgetTextHelper.getLocalizedName(parameterDefinition) as CharSequence
    }
}
