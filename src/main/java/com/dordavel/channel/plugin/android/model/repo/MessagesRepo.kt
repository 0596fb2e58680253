package com.dordavel.channel.plugin.android.model.repo

import com.dordavel.channel.plugin.android.model.rest.Message

/**
 * A chat's messages; after a send, the one message the server kept.
 */
data class MessagesRepo(
    val messages: List<Message>? = null,
    val message: Message? = null,
) : BaseRepo()
