package com.rendania.rendania.utils

import com.rendania.rendania.model.Chat

/** Orders a conversation's chats newest first, the order its list shows them in (index 0 at the bottom). */
class ChatCreatedAtComparator : Comparator<Chat> {
    override fun compare(a: Chat, b: Chat): Int = b.createdAt.compareTo(a.createdAt)
}
