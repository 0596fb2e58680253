/*
 * Models one chat message for display as either a text entry or a file entry, each wrapping its
 * underlying BaseMessage. Identity and content are fixed at construction, while four Boolean flags
 * stay mutable so they can be set after the item is built. Because the interface is sealed, copied
 * can cover both variants without an else branch.
 */
package com.rendania.rendania.model

import app.message.BaseMessage

sealed interface Chat {
    val id: Long
    val userId: String
    val nickName: String
    val profileUrl: String
    val customType: String
    val createdAt: Long
    val isMe: Boolean
    val message: String
    /**
     * These flags are constructor properties in both variants, so they count in equals and carry
     * over in copy; chats differing only in a flag are unequal.
     */
    var isFirst: Boolean
    var isLast: Boolean
    var isRead: Boolean
    var isShowDate: Boolean
    val baseMessage: BaseMessage

    data class UserChat(
        override val id: Long,
        override val userId: String,
        override val nickName: String,
        override val profileUrl: String,
        override val customType: String,
        override val createdAt: Long,
        override val isMe: Boolean,
        override val message: String,
        override var isFirst: Boolean = false,
        override var isLast: Boolean = false,
        override var isRead: Boolean = false,
        override var isShowDate: Boolean = false,
        override val baseMessage: BaseMessage
    ) : Chat

    /**
     * Since baseMessage follows the defaulted flags, a caller keeping those defaults must pass
     * baseMessage by name.
     */
    data class FileChat(
        override val id: Long,
        override val userId: String,
        override val nickName: String,
        override val profileUrl: String,
        override val customType: String,
        override val createdAt: Long,
        override val isMe: Boolean,
        override val message: String,
        val fileUrl: String,
        val fileName: String,
        override var isFirst: Boolean = false,
        override var isLast: Boolean = false,
        override var isRead: Boolean = false,
        override var isShowDate: Boolean = false,
        override val baseMessage: BaseMessage
    ) : Chat
}

/** A copy of the chat, so changing the copy's flags leaves the object a shown list holds as it is. */
fun Chat.copied(): Chat = when (this) {
    is Chat.UserChat -> copy()
    is Chat.FileChat -> copy()
}
