/*
 * Connection states of the socket, listed from disconnected to ready.
 */
package com.dordavel.channel.plugin.android.enumerate

enum class SocketStatus {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    READY,
}
