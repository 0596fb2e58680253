package com.dordavel.channel.plugin.android.model.rest

import io.channel.plugin.android.model.entity.Entity

data class UserChat(
    override val id: String,
    val state: String? = null,
    val handlingType: String? = null,
    val teamId: String? = null,
    val assigneeId: String? = null,
    val createdAt: Long = 0,
    val updatedAt: Long = 0,
) : Entity
