package com.dordavel.channel.plugin.android.activity.chat.type

/**
 * The kinds of rows in a chat's message list.
 */
enum class MessageType {
    LANGUAGE_CHANGE_LOG,
    HANDLING_BUTTON,
    SENDING_FILE,
    FAILED_FILE,
}
