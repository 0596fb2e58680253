package io.channel.plugin.android.model.api

import Zb.b_2
import io.channel.plugin.android.deserializer.DefaultEnumValue

enum class UserChatState {
    @b_2("initial")
    Initial,

    @b_2("opened")
    Opened,

    @b_2("active")
    Active,

    @b_2("queued")
    Queued,

    @b_2("closed")
    Closed,

    @b_2("snoozed")
    Snoozed,

    @b_2("missed")
    Missed,

    /**
     * Unknown is the only constant marked DefaultEnumValue; code branching on state should handle
     * it too.
     */
    @DefaultEnumValue
    @b_2("unknown")
    Unknown
}
