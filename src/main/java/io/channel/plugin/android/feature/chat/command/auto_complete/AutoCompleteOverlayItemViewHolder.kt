/*
 * Fills one auto-complete row: the title shows the choice's textAlias, or empty text when that is
 * null, and a second line shows valueAsString only when it differs from the alias.
 */
package io.channel.plugin.android.feature.chat.command.auto_complete

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dordavel.channel.plugin.android.databinding.ChViewAutoCompleteOverlayItemBinding
import extensions.textAlias
import io.channel.plugin.android.model.api.Choice

internal class AutoCompleteOverlayItemViewHolder(
    private val binding: ChViewAutoCompleteOverlayItemBinding
): RecyclerView.ViewHolder(binding.root) {
    fun bind(choice: Choice) {
        binding.chTextAutoCompleteOverlayItemTitle.text = choice.textAlias ?: ""

        // The raw value is shown only when it differs from the displayed title
        binding.chTextAutoCompleteOverlayItemDescription.run {
            // A null alias with a non-null value also differs, so the value line appears under an
            // empty title.
            if (choice.textAlias != choice.valueAsString) {
                visibility = View.VISIBLE;
                text = choice.valueAsString;
            } else {
                visibility = View.GONE;
            }
        }
    }
}
