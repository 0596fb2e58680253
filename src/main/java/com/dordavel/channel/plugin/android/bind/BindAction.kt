package com.dordavel.channel.plugin.android.bind

/**
 * Names a binding so that binding it again replaces the previous one.
 */
enum class BindAction {
    BIND_BOT,
    BIND_SETTINGS_PROFILE,
    BIND_SOCKET,
    BIND_SOCKET_STATE,
    BIND_USER,
    BIND_USER_SETTINGS,
    FETCH_LOUNGE,
    FETCH_USER_CHATS,
    GET_LOUNGE_MEDIA,
    READ_CHATS,
}
