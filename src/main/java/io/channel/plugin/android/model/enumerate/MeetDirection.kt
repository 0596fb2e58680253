package io.channel.plugin.android.model.enumerate

enum class MeetDirection {
    Inbound,
    Outbound,
}
