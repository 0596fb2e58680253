package io.channel.plugin.android.presentation.common.message.model

import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.model.rest.Session
import io.channel.plugin.android.model.entity.ProfileEntity
import io.channel.plugin.android.model.enumerate.AlertLevel

/**
 * One message with the profile that wrote it: a conversation's row, or a popup with its chat's
 * read state (the badge, and how the message asks for attention).
 */
data class MessageContentItem(
    val message: Message,
    val profile: ProfileEntity?,
    val session: Session? = null,
) : BaseMessageContentItem {
    val chatId: String?
        get() = message.chatId

    val messageId: String
        get() = message.id

    val marketing
        get() = message.marketing

    val alertLevel: AlertLevel
        get() = if ((session?.alert ?: 0) > 0) AlertLevel.Alert else AlertLevel.Unread

    override val timestamp: Long?
        get() = message.createdAt

    override val badgeItem: BadgeItem?
        get() = when {
            session == null -> null
            session.alert > 0 -> BadgeItem.Alert(session.alert)
            session.unread > 0 -> BadgeItem.Unread
            else -> null
        }

    override val blocks get() = message.blocks

    override val files get() = message.files

    override val webPage get() = message.webPage

    override val buttons get() = message.buttons

    override val messageMeet get() = message.meet

    override val name: String
        get() = profile?.name.orEmpty()

    override val avatarUrl: String?
        get() = profile?.avatarUrl

    override val description: String?
        get() = profile?.description
}
