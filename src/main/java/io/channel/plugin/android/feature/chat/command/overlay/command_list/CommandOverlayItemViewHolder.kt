/*
 * Fills one command row with its localized name and description.
 */
package io.channel.plugin.android.feature.chat.command.overlay.command_list

import com.dordavel.channel.plugin.android.databinding.ChViewCommandOverlayItemBinding
import io.channel.plugin.android.base.view.BaseViewHolder
import io.channel.plugin.android.model.api.Command
import app.form.AppWidgetTextHelper

internal class CommandOverlayItemViewHolder(binding: ChViewCommandOverlayItemBinding) :
    BaseViewHolder<ChViewCommandOverlayItemBinding>(binding) {

    fun bind(command: Command) {
        // Prefixes the localized name with a slash, so a name of help is shown as /help.
        binding.chTextCommandOverlayItemName.text = "/${AppWidgetTextHelper.getLocalizedName(command)}"
        binding.chTextCommandOverlayItemDescription.text =
            AppWidgetTextHelper.getLocalizedDescription(command)
    }
}
