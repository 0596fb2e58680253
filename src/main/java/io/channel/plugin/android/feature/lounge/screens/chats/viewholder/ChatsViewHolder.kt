/*
 * Binds one chat item to its row and turns taps into that chat's id. bind stores the item that
 * both click handlers read, so a tap before the first bind does nothing.
 */
package io.channel.plugin.android.feature.lounge.screens.chats.viewholder

import android.view.View
import com.dordavel.channel.plugin.android.databinding.ChItemChatsBinding
import io.channel.plugin.android.base.view.BaseViewHolder
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem
import io.channel.plugin.android.presentation.common.message.view.bindChat

/**
 * A chat's row: the writer, the last message, its time and the chat's badge.
 */
internal class ChatsViewHolder(
    binding: ChItemChatsBinding,
    private val onChatClick: (String) -> Unit,
    private val onChatLongClick: (String) -> Unit,
) : BaseViewHolder<ChItemChatsBinding>(binding) {
    /**
     * Null until the first bind, and replaced on each bind because holders are recycled across
     * rows.
     */
    private var item: ChatMessageContentItem? = null

    init {
        itemView.setOnClickListener { b(this, it) }
        itemView.setOnLongClickListener {
            item?.let { onChatLongClick(it.chatId) }
            // Returning true consumes the long press, so no plain click follows it.
            true
        }
    }

    fun bind(item: ChatMessageContentItem) {
        this.item = item
        binding.bindChat(item)
    }

    companion object {
        /** The row's click: opens its chat. */
        @JvmStatic
        fun b(holder: ChatsViewHolder, view: View) {
            holder.item?.let { holder.onChatClick(it.chatId) }
        }
    }
}
