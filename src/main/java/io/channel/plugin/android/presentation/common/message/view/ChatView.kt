package io.channel.plugin.android.presentation.common.message.view

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dordavel.channel.plugin.android.databinding.ChItemChatsBinding
import com.dordavel.channel.plugin.android.util.ResUtils
import com.dordavel.channel.plugin.android.util.Utils
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.util.MessageParserUtils
import io.channel.plugin.android.presentation.common.message.model.BadgeItem
import io.channel.plugin.android.presentation.common.message.model.BaseMessageContentItem
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem

/**
 * A chat as a card shows it: the writer, the last message, its time and the chat's badge (or the
 * channel's welcome message).
 */
internal class ChatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChItemChatsBinding>(context, attrs, defStyleAttr) {

    fun setItem(item: BaseMessageContentItem) {
        binding.bindChat(item)
    }

    /** Dims the chat's content (a welcome while no new chat can start). */
    fun setChatItemContentAlpha(alpha: Float) {
        binding.root.alpha = alpha
    }

    override fun initBinding(): ChItemChatsBinding =
        ChItemChatsBinding.inflate(LayoutInflater.from(context), this, true)
}

/** Shows the chat in a chat row's views (the lounge's rows and cards). */
internal fun ChItemChatsBinding.bindChat(item: BaseMessageContentItem) {
    val context = root.context
    chAvatarChats.set(item)
    chTextChatsName.text = item.name.ifEmpty { ResUtils.getUnknown(context) }
    // The message's blocks as text, else the chat's last message as the server wrote it
    chTextChatsMessage.text = item.blocks?.takeIf { it.isNotEmpty() }?.let { MessageParserUtils.parseBlocks(it, null, null).plainText }
        ?: (item as? ChatMessageContentItem)?.plainText.orEmpty()
    chTextChatsTime.text = item.timestamp?.let {
        DateUtils.getRelativeTimeSpanString(it, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
    }
    val badge = item.badgeItem
    chTextChatsBadge.visibility = if (badge == null) View.GONE else View.VISIBLE
    chTextChatsBadge.text = if (badge is BadgeItem.Alert) Utils.getCount(badge.alert, true) else ""
}
