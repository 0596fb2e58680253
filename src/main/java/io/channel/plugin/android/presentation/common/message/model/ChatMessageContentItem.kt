/*
 * Fits one chat and its optional last message to the row interface. Content fields come from the
 * last message, the writer's fields come from the given profile, and the badge comes from the
 * session. A chat with no message still yields an item: its content fields are null, its name is
 * empty without a profile, and its time is the chat's own update.
 */
package io.channel.plugin.android.presentation.common.message.model

import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.model.rest.Session
import com.dordavel.channel.plugin.android.model.rest.UserChat
import io.channel.plugin.android.model.entity.ProfileEntity

/**
 * One of the user's chats with its last message, the profile that wrote it and its read state.
 */
data class ChatMessageContentItem(
    val userChat: UserChat,
    val message: Message?,
    val profile: ProfileEntity?,
    val session: Session?,
) : BaseMessageContentItem {
    val chatId: String
        get() = userChat.id

    val isAi: Boolean
        get() = userChat.handlingType == "alf"

    val plainText: String?
        get() = message?.plainText

    /** The last activity: the last message, else the chat's own update. */
    val updatedAt: Long
        get() = maxOf(message?.createdAt ?: 0L, userChat.updatedAt)

    /**
     * Unlike updatedAt, this prefers the message's time even when the chat changed later; e.g. a
     * message at 100 and a chat update at 200 give 100 here and 200 from updatedAt.
     */
    override val timestamp: Long?
        get() = message?.createdAt ?: userChat.updatedAt

    override val badgeItem: BadgeItem?
        get() = when {
            session == null -> null
            session.alert > 0 -> BadgeItem.Alert(session.alert)
            session.unread > 0 -> BadgeItem.Unread
            else -> null
        }

    override val blocks get() = message?.blocks

    override val files get() = message?.files

    override val webPage get() = message?.webPage

    override val buttons get() = message?.buttons

    override val messageMeet get() = message?.meet

    override val name: String
        get() = profile?.name.orEmpty()

    override val avatarUrl: String?
        get() = profile?.avatarUrl

    override val description: String?
        get() = profile?.description
}
