/*
 * Shows a list of Choice items in a RecyclerView and passes a tapped row's Choice to the callback
 * given at construction. ListAdapter diffs new lists with AutoCompleteOverlayDiffUtil, and each
 * row is filled by AutoCompleteOverlayItemViewHolder.
 */
package io.channel.plugin.android.feature.chat.command.auto_complete

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dordavel.channel.plugin.android.databinding.ChViewAutoCompleteOverlayItemBinding
import io.channel.plugin.android.model.api.Choice

internal class AutoCompleteOverlayAdapter(
    private val onAutoCompleteClick: (Choice) -> Unit
): ListAdapter<Choice, AutoCompleteOverlayItemViewHolder>(AutoCompleteOverlayDiffUtil()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutoCompleteOverlayItemViewHolder {
        val binding = ChViewAutoCompleteOverlayItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return AutoCompleteOverlayItemViewHolder(binding).apply {
            // The listener is attached once per created holder and looks up the position only when
            // clicked, so a recycled holder reports the item it is bound to at that moment.
            itemView.setOnClickListener { view -> handleItemClick(this, view) }
        }
    }

    override fun onBindViewHolder(holder: AutoCompleteOverlayItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    private fun handleItemClick(holder: AutoCompleteOverlayItemViewHolder, view: View) {
        // A holder that no longer maps to a row reports NO_POSITION, and the click is then
        // ignored.
        val item = holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it) } ?: return
        onAutoCompleteClick(item)
    }
}
