/*
 * A chat list entry that holds the data for a language-change log, built from the message that
 * caused it and keyed from that message's creation time.
 */
package com.dordavel.channel.plugin.android.activity.chat.model

import com.dordavel.channel.plugin.android.activity.chat.type.MessageType
import com.dordavel.channel.plugin.android.model.rest.Language
import com.dordavel.channel.plugin.android.model.rest.Message

data class ChatLanguageChangeLogItem (
    private val originMessage: Message,
    val actualCurrentLanguageName: String,
    val actualCurrentLanguageCode: String,
    val expectedChangeLanguageCode: String,
    val expectedChangeLanguageName: String,
    val isConfirm: Boolean,
    val availableLanguages: List<Language>
): MessageItem {

    override val secondaryKey: String = MessageType.LANGUAGE_CHANGE_LOG.name
    override val primaryKey: Long
        get() = originMessage.createdAt + 1
    override val type: MessageType = MessageType.LANGUAGE_CHANGE_LOG

}
