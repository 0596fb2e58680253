package com.dordavel.channel.plugin.android.activity.chat.model

import com.dordavel.channel.plugin.android.activity.chat.type.ContentType
import com.dordavel.channel.plugin.android.enumerate.SendingState

/**
 * Something the user is sending in a chat, shown in the list until the server has it.
 */
abstract class SendItem(
    val chatId: String?,
    val page: String?,
    val createdAt: Long,
    val requestId: String,
    val state: SendingState,
) : MessageItem {
    override val secondaryKey: String
        get() = requestId

    abstract val contentType: ContentType

    abstract fun shouldShowTempMessage(): Boolean

    abstract fun recreate(): SendItem

    abstract fun recreateWithSendingStateOf(newState: SendingState): SendItem
}
