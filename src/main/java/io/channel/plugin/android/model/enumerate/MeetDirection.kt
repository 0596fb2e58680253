/*
 * A meet's direction; isOutbound is true only for Outbound.
 */
package io.channel.plugin.android.model.enumerate

enum class MeetDirection {
    Inbound,
    Outbound;

    val isOutbound: Boolean
        get() = this == Outbound
}
