/*
 * A manager's profile as an Entity and ProfileEntity, plus an online status and a flag to display
 * as the channel, both false by default.
 */
package io.channel.plugin.android.model.api

import io.channel.plugin.android.model.entity.Entity
import io.channel.plugin.android.model.entity.ProfileEntity

data class Manager(
    override val id: String,
    override val name: String,
    override val avatarUrl: String? = null,
    override val description: String? = null,
    val online: Boolean = false,
    val displayAsChannel: Boolean = false,
) : Entity, ProfileEntity
