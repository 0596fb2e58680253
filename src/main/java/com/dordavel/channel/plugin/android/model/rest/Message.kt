/*
 * Holds a chat message as the server sends it: who wrote it (personType, personId), which chat it
 * is in, its text both plain and as rich-text blocks, and what it carries, such as files, a linked
 * web page, buttons, a meet, marketing, a form or workflow buttons. As an Entity it is keyed by
 * id.
 */
package com.dordavel.channel.plugin.android.model.rest

import io.channel.plugin.android.model.api.Button
import io.channel.plugin.android.model.api.Form
import io.channel.plugin.android.model.api.Marketing
import io.channel.plugin.android.model.api.MessageMeet
import io.channel.plugin.android.model.api.WorkflowButton
import io.channel.plugin.android.model.entity.Entity

data class Message(
    override val id: String,
    val chatId: String? = null,
    val chatType: String? = null,
    val personType: String? = null,
    val personId: String? = null,
    val plainText: String? = null,
    val language: String? = null,
    val createdAt: Long = 0,
    val updatedAt: Long? = null,
    val blocks: List<Block>? = null,
    val files: List<File>? = null,
    val webPage: WebPage? = null,
    val buttons: List<Button>? = null,
    val meet: MessageMeet? = null,
    val marketing: Marketing? = null,
    val form: Form? = null,
    val workflowButtons: List<WorkflowButton>? = null,
) : Entity
