package io.channel.plugin.android.feature.lounge.screens.chats.viewholder

import android.text.format.DateUtils
import android.view.View
import com.dordavel.channel.plugin.android.databinding.ChItemChatsBinding
import com.dordavel.channel.plugin.android.util.ResUtils
import com.dordavel.channel.plugin.android.util.Utils
import io.channel.plugin.android.base.view.BaseViewHolder
import io.channel.plugin.android.presentation.common.message.model.BadgeItem
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem

/**
 * A chat's row: the writer, the last message, its time and the chat's badge.
 */
internal class ChatsViewHolder(
    binding: ChItemChatsBinding,
    private val onChatClick: (String) -> Unit,
    private val onChatLongClick: (String) -> Unit,
) : BaseViewHolder<ChItemChatsBinding>(binding) {
    private var item: ChatMessageContentItem? = null

    init {
        itemView.setOnClickListener { b(this, it) }
        itemView.setOnLongClickListener {
            item?.let { onChatLongClick(it.chatId) }
            true
        }
    }

    fun bind(item: ChatMessageContentItem) {
        this.item = item
        binding.chAvatarChats.set(item)
        binding.chTextChatsName.text = item.name.ifEmpty { ResUtils.getUnknown(context) }
        binding.chTextChatsMessage.text = item.plainText.orEmpty()
        binding.chTextChatsTime.text = item.timestamp?.let {
            DateUtils.getRelativeTimeSpanString(it, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
        }
        val badge = item.badgeItem
        binding.chTextChatsBadge.visibility = if (badge == null) View.GONE else View.VISIBLE
        binding.chTextChatsBadge.text = if (badge is BadgeItem.Alert) Utils.getCount(badge.alert, true) else ""
    }

    companion object {
        /** The row's click: opens its chat. */
        @JvmStatic
        fun b(holder: ChatsViewHolder, view: View) {
            holder.item?.let { holder.onChatClick(it.chatId) }
        }
    }
}
