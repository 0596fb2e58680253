/*
 * Feeds operating-hour rows into a RecyclerView. The dialog submits a list, and ListAdapter diffs
 * it with OperationTimeComparator. Each row is inflated from ChHolderItemOperationTimeBinding and
 * filled by ViewHolder.bind, which copies the two texts into their views unchanged.
 */
package io.channel.plugin.android.view.bottomsheet.operation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dordavel.channel.plugin.android.databinding.ChHolderItemOperationTimeBinding

internal class OperationTimesAdapter : ListAdapter<OperationTime, OperationTimesAdapter.ViewHolder>(
    OperationTimeComparator
) {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ChHolderItemOperationTimeBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)

        return ViewHolder(binding)
    }

    /**
     * A single object shared by every adapter. Both checks compare both fields by data-class
     * equality, so any changed text makes DiffUtil treat the row as removed and re-inserted
     * instead of updated.
     */
    object OperationTimeComparator : DiffUtil.ItemCallback<OperationTime>() {
        override fun areItemsTheSame(oldItem: OperationTime, newItem: OperationTime): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: OperationTime, newItem: OperationTime): Boolean {
            return oldItem == newItem
        }

    }

    internal class ViewHolder(
        private val binding: ChHolderItemOperationTimeBinding
    ): RecyclerView.ViewHolder(binding.root) {
        /**
         * No formatting happens here, so the final display form must be built before the
         * OperationTime is created.
         */
        fun bind(operationTime: OperationTime) {
            binding.chTextDayOfWeeks.text = operationTime.dayOfWeeks
            binding.chTextTimeRange.text = operationTime.timeRange
        }
    }

}
