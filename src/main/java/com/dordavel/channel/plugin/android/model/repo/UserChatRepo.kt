/*
 * Holds one user chat with its session, a message, the managers and the bot in a single response;
 * it keeps the no-op update, so reading it stores nothing.
 */
package com.dordavel.channel.plugin.android.model.repo

import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.model.rest.Session
import com.dordavel.channel.plugin.android.model.rest.UserChat
import io.channel.plugin.android.model.api.Bot
import io.channel.plugin.android.model.api.Manager

data class UserChatRepo(
    val userChat: UserChat? = null,
    val session: Session? = null,
    val message: Message? = null,
    val managers: List<Manager>? = null,
    val bot: Bot? = null,
) : BaseRepo()
