/*
 * Feeds holiday ranges into a RecyclerView. The dialog calls submitList, and ListAdapter diffs the
 * new list with HolidayRangeComparator. Each row is inflated from ChHolderItemHolidayBinding and
 * filled by ViewHolder.bind, which shows either a single date or a "start ~ end" text. Rows keep
 * no state beyond their binding.
 */
package io.channel.plugin.android.view.bottomsheet.operation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dordavel.channel.plugin.android.databinding.ChHolderItemHolidayBinding

internal class HolidayRangesAdapter : ListAdapter<HolidayRange, HolidayRangesAdapter.ViewHolder>(
    HolidayRangeComparator()
) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ChHolderItemHolidayBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)

        return ViewHolder(binding)
    }

    /**
     * Both checks use data-class equality on the start and end strings, so a range whose dates
     * change counts as a removal plus an insertion, never an in-place update. Each adapter creates
     * its own comparator instance.
     */
    class HolidayRangeComparator: DiffUtil.ItemCallback<HolidayRange>() {
        override fun areItemsTheSame(oldItem: HolidayRange, newItem: HolidayRange): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: HolidayRange, newItem: HolidayRange): Boolean {
            return oldItem == newItem
        }

    }

    internal class ViewHolder(
        private val binding: ChHolderItemHolidayBinding
    ): RecyclerView.ViewHolder(binding.root) {
        fun bind(holidayRange: HolidayRange) {
            // Equal start and end show one date; otherwise both dates are joined by " ~ ".
            val rangeText = if (holidayRange.hasSingleDate) {
                holidayRange.startDate
            } else {
                "${holidayRange.startDate} ~ ${holidayRange.endDate}"
            }

            binding.chTextHoliday.text = rangeText
        }
    }
}
