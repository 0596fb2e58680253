package io.channel.plugin.android.presentation.common.message.model

import io.channel.plugin.android.model.entity.ProfileEntity

/**
 * A message as a card or row shows it: who wrote it, when, and the badge of its chat.
 */
interface BaseMessageContentItem : ProfileEntity {
    val timestamp: Long?
    val badgeItem: BadgeItem?
}
