package com.dordavel.channel.plugin.android.model.rest

import io.channel.plugin.android.model.entity.Entity

/**
 * The user's read state in one chat.
 */
data class Session(
    override val id: String,
    val chatId: String,
    val unread: Int = 0,
    val alert: Int = 0,
    val readAt: Long? = null,
) : Entity
