package io.channel.plugin.android.presentation.common.message.model

/**
 * A chat's badge: an alert count, or a plain unread mark.
 */
sealed interface BadgeItem {
    data class Alert(val alert: Int) : BadgeItem

    object Unread : BadgeItem
}
