/*
 * Forwards one channel to a callback receiver, with the integer id choosing both the receiver's
 * type and the callback. BroadcastAction is a one-argument function object: the caller supplies
 * the receiver on each invoke, and the channel and id stay fixed from construction. Some ids, such
 * as 2, 11 and 16, do nothing.
 */
package app.channel2

import app.channel.BaseChannel2
import app.channel.FeedChannel
import app.channel.GroupChannel
import app.channel.callbacks.FeedChannelSender
import app.channel.callbacks.FeedEvent
import app.channel.callbacks.FeedEventTarget
import app.handler.ChannelSender
import app.handler.GroupChannelSender
import io.channel.com.bumptech.glide.d_2
import kotlin.jvm.internal.Lambda

/**
 * Delivers one channel to a broadcast receiver; [id] selects which receiver
 * type and which of its callbacks is used.
 */
class BroadcastAction(val channel: BaseChannel2?, val id: Int) : Lambda<Unit>(1), (Any?) -> Unit {

    // The long value is accepted but not used.
    constructor(channel: BaseChannel2?, extra: Long, id: Int) : this(channel, id)

    /**
     * The receiver must be of the type the id's branch casts to, or the cast throws. Ids outside 0
     * to 26, including negatives, fall to the else branch.
     */
    override fun invoke(receiver: Any?) {
        // Many ids lead to the same call. For example, 0 and 1 both call refreshChannel, and 3,
        // 12, 19, 21, 23, 24, 26 and the else branch all call ChannelSender.onChannelChanged.
        when (id) {
            0 -> (receiver as ChannelResetHandler).refreshChannel(channel)
            1 -> (receiver as ChannelResetHandler).refreshChannel(channel)
            2 -> Unit // nothing is dispatched
            3 -> (receiver as ChannelSender).onChannelChanged(channel)
            // A null channel passes through this nullable cast as null. A channel that is not a
            // GroupChannel throws.
            4 -> (receiver as GroupChannelSender).onChannelLeft(channel as GroupChannel?)
            5 -> (receiver as ChannelSender).onChannelFrozen(channel)
            6 -> (receiver as ChannelSender).onChannelUnfrozen(channel)
            7 -> (receiver as GroupChannelSender).onReadStatusUpdated(channel as GroupChannel?)
            8 -> (receiver as GroupChannelSender).onChannelsUpdated(d_2.D(channel))
            9 -> (receiver as GroupChannelSender).onChannelsUpdated(d_2.D(channel))
            10 -> (receiver as GroupChannelSender).onDeliveryStatusUpdated(channel as GroupChannel?)
            11 -> Unit // nothing is dispatched
            12 -> (receiver as ChannelSender).onChannelChanged(channel)
            13 -> (receiver as ChannelSender).onChannelDeleted(channel)
            14 -> (receiver as GroupChannelSender).onChannelChanged(channel)
            15 -> (receiver as GroupChannelSender).onTypingStatusUpdated(channel as GroupChannel?)
            16 -> Unit // nothing is dispatched
            17 -> (receiver as GroupChannelSender).onUnreadCountChanged(channel as GroupChannel?)
            // Feed receivers get no direct callback: the read-status event goes through their
            // dispatcher with the default target.
            18 -> (receiver as FeedChannelSender).dispatcher.dispatch(FeedEvent.EVENT_READ_STATUS_UPDATED, FeedEventTarget.DEFAULT, channel as FeedChannel?)
            19 -> (receiver as ChannelSender).onChannelChanged(channel)
            20 -> (receiver as GroupChannelSender).onUnreadCountChanged(channel as GroupChannel?)
            21 -> (receiver as ChannelSender).onChannelChanged(channel)
            22 -> (receiver as GroupChannelSender).onDeliveryStatusUpdated(channel as GroupChannel?)
            23 -> (receiver as ChannelSender).onChannelChanged(channel)
            24 -> (receiver as ChannelSender).onChannelChanged(channel)
            // This cast is to a non-null type, so a null channel throws here instead of being
            // passed on.
            25 -> (receiver as GroupChannelSender).onTypingStatusUpdated(channel as GroupChannel)
            26 -> (receiver as ChannelSender).onChannelChanged(channel)
            else -> (receiver as ChannelSender).onChannelChanged(channel)
        }
    }
}
