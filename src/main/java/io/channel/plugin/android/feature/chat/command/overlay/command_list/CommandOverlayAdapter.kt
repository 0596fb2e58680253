/*
 * Lists commands, letting the diff callback decide how rows update and handing a tapped command to
 * the callback given at construction.
 */
package io.channel.plugin.android.feature.chat.command.overlay.command_list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dordavel.channel.plugin.android.databinding.ChViewCommandOverlayItemBinding
import io.channel.plugin.android.base.adapter.BaseListAdapter
import io.channel.plugin.android.model.api.Command

private val CommandDiffUtil = object : DiffUtil.ItemCallback<Command>() {
    override fun areItemsTheSame(
        oldItem: Command,
        newItem: Command,
    ): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(
        oldItem: Command,
        newItem: Command,
    ): Boolean {
        // Rows match by id and their contents are compared with equals, so an edited command with
        // the same id is rebound in place rather than moved.
        return oldItem == newItem
    }
}

internal class CommandOverlayAdapter(
    private val onCommandClick: (Command) -> Unit
) : BaseListAdapter<Command, CommandOverlayItemViewHolder>(CommandDiffUtil) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommandOverlayItemViewHolder {
        return CommandOverlayItemViewHolder(
            ChViewCommandOverlayItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        ).apply {
            // The listener is set once per holder and reads the position at click time, so it
            // stays correct after the holder is reused.
            itemView.setOnClickListener {
                val position = adapterPosition
                // A holder being removed or not yet laid out reports NO_POSITION, and getItem
                // would fail on it, so the tap is dropped.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                onCommandClick(getItem(position))
            }
        }
    }

    override fun onBindViewHolder(holder: CommandOverlayItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
