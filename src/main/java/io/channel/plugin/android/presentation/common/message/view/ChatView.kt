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
import io.channel.plugin.android.presentation.common.message.model.BadgeItem
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem

/**
 * A chat as a card shows it: the writer, the last message, its time and the chat's badge.
 */
internal class ChatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChItemChatsBinding>(context, attrs, defStyleAttr) {

    fun setItem(item: ChatMessageContentItem) {
        binding.bindChat(item)
    }

    override fun initBinding(): ChItemChatsBinding =
        ChItemChatsBinding.inflate(LayoutInflater.from(context), this, true)
}

/** Shows the chat in a chat row's views (the lounge's rows and cards). */
internal fun ChItemChatsBinding.bindChat(item: ChatMessageContentItem) {
    val context = root.context
    chAvatarChats.set(item)
    chTextChatsName.text = item.name.ifEmpty { ResUtils.getUnknown(context) }
    chTextChatsMessage.text = item.plainText.orEmpty()
    chTextChatsTime.text = item.timestamp?.let {
        DateUtils.getRelativeTimeSpanString(it, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
    }
    val badge = item.badgeItem
    chTextChatsBadge.visibility = if (badge == null) View.GONE else View.VISIBLE
    chTextChatsBadge.text = if (badge is BadgeItem.Alert) Utils.getCount(badge.alert, true) else ""
}
