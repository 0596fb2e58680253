package com.dordavel.channel.plugin.android.selector

import io.channel.plugin.android.enumerate.AwayOption
import io.channel.plugin.android.model.api.ChannelOperation

object ChannelSelector {
    /**
     * The operation takes the user's messages while it is in operation, or while away with the
     * away option active (as the lounge decides who may reach the channel).
     */
    @JvmStatic
    fun shouldAcceptAction(operation: ChannelOperation): Boolean =
        operation.inOperation || AwayOption.fromValue(operation.awayOption) == AwayOption.ACTIVE
}
