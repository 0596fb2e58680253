/*
 * A meet's state, live or ended; isLive is true only for Live.
 */
package io.channel.plugin.android.model.enumerate

enum class MessageMeetState {
    Live,
    Ended;

    val isLive: Boolean
        get() = this == Live
}
