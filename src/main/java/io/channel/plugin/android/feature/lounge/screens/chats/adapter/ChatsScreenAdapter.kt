/*
 * Feeds chat rows to a RecyclerView through a diffing list adapter. setItems passes the new list
 * to submitList, where DIFF matches rows by chat id and compares their contents. Each row gets a
 * ChatsViewHolder that carries the click and long-click callbacks.
 */
package io.channel.plugin.android.feature.lounge.screens.chats.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.dordavel.channel.plugin.android.databinding.ChItemChatsBinding
import io.channel.plugin.android.base.adapter.BaseListAdapter
import io.channel.plugin.android.feature.lounge.screens.chats.viewholder.ChatsViewHolder
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem

/**
 * The Chats tab's list: one row a chat.
 */
internal class ChatsScreenAdapter(
    private val onChatClick: (String) -> Unit,
    private val onChatLongClick: (String) -> Unit,
) : BaseListAdapter<ChatMessageContentItem, ChatsViewHolder>(DIFF), ChatsScreenAdapterContract.Model {

    /**
     * Goes straight to submitList, so onCommitted waits until the new list has been applied.
     */
    override fun setItems(items: List<ChatMessageContentItem>, onCommitted: () -> Unit) {
        submitList(items, onCommitted)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatsViewHolder =
        ChatsViewHolder(
            ChItemChatsBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onChatClick,
            onChatLongClick,
        )

    override fun onBindViewHolder(holder: ChatsViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<ChatMessageContentItem>() {
            // The same chat id means the same row, so a chat whose content changes is updated in
            // place rather than removed and inserted.
            override fun areItemsTheSame(oldItem: ChatMessageContentItem, newItem: ChatMessageContentItem) =
                oldItem.chatId == newItem.chatId

            // Uses the items' equals, so any difference it reports rebinds that row.
            override fun areContentsTheSame(oldItem: ChatMessageContentItem, newItem: ChatMessageContentItem) =
                oldItem == newItem
        }
    }
}
