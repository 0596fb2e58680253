/*
 * Wraps one message with the profile shown as its writer and, optionally, its chat's session.
 * Every content field reads straight from the message, and only the session decides the badge and
 * alertLevel. create resolves the writer from the shared stores by the message's person type, so
 * the stores must already hold that manager or bot for its name and avatar to show.
 */
package io.channel.plugin.android.presentation.common.message.model

import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.model.rest.Session
import io.channel.plugin.android.model.entity.ProfileEntity
import io.channel.plugin.android.model.enumerate.AlertLevel
import io.channel.plugin.android.store.BotStore
import io.channel.plugin.android.store.ManagerStore
import io.channel.plugin.android.store.UserStore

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

    val form
        get() = message.form

    /**
     * Alert when the session has a positive alert count, otherwise Unread, also when there is no
     * session, so unlike badgeItem this is never null.
     */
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

    companion object {
        /** The message with who wrote it: its manager or bot as the stores keep them, else the user. */
        fun create(message: Message, session: Session? = null): MessageContentItem {
            // A manager is looked up in the managers map first and then among the operators. Any
            // other person type than manager or bot takes the current user's name with no avatar.
            // An id found nowhere gives a null profile and so an empty name.
            val profile = when (message.personType) {
                "manager" -> ManagerStore.get().managers.get(message.personId)
                    ?: ManagerStore.get().operators.get().firstOrNull { it.id == message.personId }
                "bot" -> BotStore.get().bots.get(message.personId)
                else -> UserStore.get().user.get()?.name?.let { UserProfile(it) }
            }
            return MessageContentItem(message, profile, session)
        }
    }

    private class UserProfile(override val name: String) : ProfileEntity {
        override val avatarUrl: String? = null
        override val description: String? = null
    }
}
