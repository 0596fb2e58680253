package io.channel.plugin.android.presentation.common.message.model

import com.dordavel.channel.plugin.android.model.rest.Block
import com.dordavel.channel.plugin.android.model.rest.File
import com.dordavel.channel.plugin.android.model.rest.WebPage
import io.channel.plugin.android.model.api.Button
import io.channel.plugin.android.model.api.MessageMeet
import io.channel.plugin.android.model.entity.ProfileEntity

/**
 * A message as a card or row shows it: who wrote it, when, what it holds, and the badge of its chat.
 */
interface BaseMessageContentItem : ProfileEntity {
    val timestamp: Long?
    val badgeItem: BadgeItem?
    val blocks: List<Block>?
    val files: List<File>?
    val webPage: WebPage?
    val buttons: List<Button>?
    val messageMeet: MessageMeet?
}
