package com.dordavel.channel.plugin.android.model.rest

import io.channel.plugin.android.model.api.UserChatState
import io.channel.plugin.android.model.api.Bot
import io.channel.plugin.android.model.entity.Entity

data class UserChat(
    override val id: String,
    val state: UserChatState? = null,
    val handlingType: String? = null,
    val teamId: String? = null,
    val assigneeId: String? = null,
    val handling: Handling? = null,
    val createdAt: Long = 0,
    val updatedAt: Long = 0,
    val closedAt: Long? = null,
    val footerCategory: String? = null,
) : Entity {
    /** Who handles the chat now: its type and, for an AI chat, the bot. */
    data class Handling(val type: String? = null, val bot: Bot? = null)
}
