package io.channel.plugin.android.feature.lounge.screens.chats.adapter

import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem

internal interface ChatsScreenAdapterContract {
    interface Model {
        /** Shows the items; onCommitted runs once the list holds them. */
        fun setItems(items: List<ChatMessageContentItem>, onCommitted: () -> Unit)
    }
}
