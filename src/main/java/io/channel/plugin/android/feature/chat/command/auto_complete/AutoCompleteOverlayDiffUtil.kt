/*
 * Diffs Choice lists for ListAdapter: two choices are the same row when their defaultName matches,
 * and they need no rebind when they are equal.
 */
package io.channel.plugin.android.feature.chat.command.auto_complete

import androidx.recyclerview.widget.DiffUtil
import io.channel.plugin.android.model.api.Choice

internal class AutoCompleteOverlayDiffUtil: DiffUtil.ItemCallback<Choice>() {
    override fun areItemsTheSame(oldItem: Choice, newItem: Choice): Boolean {
        return oldItem.defaultName == newItem.defaultName
    }

    override fun areContentsTheSame(oldItem: Choice, newItem: Choice): Boolean {
        return oldItem == newItem
    }
}
