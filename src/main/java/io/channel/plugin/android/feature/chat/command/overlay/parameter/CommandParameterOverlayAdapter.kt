/*
 * Shows a list of ParamDefinition entries in a RecyclerView and reports taps through
 * onParameterClick. When a new list is submitted, items are diffed with CommandParameterDiffUtil.
 * Each new holder gets a click listener that looks up the item at the holder's current adapter
 * position. The callback therefore gets the item bound at tap time, not the item present when the
 * holder was created.
 */
package io.channel.plugin.android.feature.chat.command.overlay.parameter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dordavel.channel.plugin.android.databinding.ChViewCommandParameterOverlayItemBinding
import io.channel.plugin.android.model.api.ParamDefinition

internal class CommandParameterOverlayAdapter(
    private val onParameterClick: (ParamDefinition) -> Unit,
) : ListAdapter<ParamDefinition, CommandParameterOverlayItemViewHolder>(
    CommandParameterDiffUtil,
) {

    override fun onBindViewHolder(holder: CommandParameterOverlayItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): CommandParameterOverlayItemViewHolder {
        return CommandParameterOverlayItemViewHolder(
            binding = ChViewCommandParameterOverlayItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
        ).apply {
            itemView.setOnClickListener {
                val position = adapterPosition
                // A holder being removed or not yet laid out reports NO_POSITION (-1). getItem(-1)
                // would throw, so that tap is dropped.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = getItem(position)
                onParameterClick(item)
            }
        }
    }
}
