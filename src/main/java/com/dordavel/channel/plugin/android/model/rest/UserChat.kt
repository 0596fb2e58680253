package com.dordavel.channel.plugin.android.model.rest

import io.channel.plugin.android.model.api.UserChatState
import io.channel.plugin.android.model.entity.Entity

data class UserChat(
    override val id: String,
    val state: UserChatState? = null,
    val handlingType: String? = null,
    val teamId: String? = null,
    val assigneeId: String? = null,
    val createdAt: Long = 0,
    val updatedAt: Long = 0,
    val closedAt: Long? = null,
    val footerCategory: String? = null,
) : Entity
