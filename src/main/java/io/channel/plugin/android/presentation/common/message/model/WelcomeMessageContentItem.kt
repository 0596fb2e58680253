package io.channel.plugin.android.presentation.common.message.model

import com.dordavel.channel.plugin.android.model.rest.Message
import io.channel.plugin.android.model.api.Bot
import io.channel.plugin.android.model.api.Channel

/**
 * The channel's welcome: the first message of the workflow a new chat starts with, written by the
 * workflow's bot, else by the channel.
 */
data class WelcomeMessageContentItem(
    val message: Message,
    val bot: Bot?,
    val channel: Channel?,
) : BaseMessageContentItem {
    override val timestamp: Long? get() = null
    override val badgeItem: BadgeItem? get() = null
    override val blocks get() = message.blocks
    override val files get() = message.files
    override val webPage get() = message.webPage
    override val buttons get() = message.buttons
    override val messageMeet get() = message.meet

    override val name: String
        get() = bot?.name ?: channel?.name.orEmpty()

    override val avatarUrl: String?
        get() = bot?.avatarUrl

    override val description: String?
        get() = bot?.description
}
