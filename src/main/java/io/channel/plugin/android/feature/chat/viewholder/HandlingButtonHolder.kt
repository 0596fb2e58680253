/*
 * Shows a row of action buttons under a chat message, rebuilding the row on every bind. The row is
 * hidden once the item reports it was clicked or when it has no buttons. Each button view gets its
 * index, and a tap passes the button's id and name to the optional listener.
 */
package io.channel.plugin.android.feature.chat.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible

import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnHandlingButtonActionListener
import com.dordavel.channel.plugin.android.activity.chat.model.HandlingButtonItem
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.HandlingButtonView
import com.dordavel.channel.plugin.android.base.adapter.BaseViewHolder
import com.dordavel.channel.plugin.android.databinding.ChPluginItemMessageHandlingButtonBinding

class HandlingButtonHolder private constructor(
    binding: ChPluginItemMessageHandlingButtonBinding,
    private val listener: OnHandlingButtonActionListener?
) : BaseViewHolder(binding.root) {

    companion object {
        @JvmStatic
        fun newInstance(
            parent: ViewGroup,
            listener: OnHandlingButtonActionListener?,
        ): HandlingButtonHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ChPluginItemMessageHandlingButtonBinding.inflate(inflater)

            return HandlingButtonHolder(binding, listener)
        }
    }

    private val root = binding.root

    fun bind(item: HandlingButtonItem) {
        // Clears the views added by the previous bind, since a recycled holder would otherwise
        // stack old buttons.
        root.removeAllViews()
        val buttons = item.buttons
        if (item.isClicked() || buttons.isEmpty()) {
            root.isVisible = false
        } else {
            root.isVisible = true
            buttons.forEachIndexed { index, button ->
                val view =
                    HandlingButtonView(root.context, button.name, index) {
                        // Passes the button's id and name to the listener, and does nothing when
                        // no listener was given.
                        listener?.onHandlingButtonClick(button.id, button.name)
                    }
                root.addView(view)
            }
        }
    }
}
