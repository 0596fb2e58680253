package com.dordavel.channel.plugin.android.activity.chat.model

import com.dordavel.channel.plugin.android.activity.chat.type.MessageType

/**
 * One row of a chat's message list, ordered by primaryKey then secondaryKey.
 */
interface MessageItem {
    val primaryKey: Long
    val secondaryKey: String
    val type: MessageType
}
