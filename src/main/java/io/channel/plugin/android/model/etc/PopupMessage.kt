package io.channel.plugin.android.model.etc

import io.channel.plugin.android.presentation.common.message.model.MessageContentItem

/**
 * A message shown in a popup over the host app, whether its arrival rings the alarm.
 */
data class PopupMessage(
    val chatId: String,
    val priority: Int = 0,
    val item: MessageContentItem,
    val shouldRingAlarm: Boolean = true,
)
