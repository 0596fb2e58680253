package app.collection

import app.channel.GroupChannel
import app.channelhandler.BaseChannelHandler

/** A handler the SDK registers for itself (collections, caches); it is told events before the app's. */
abstract class InternalHandler : BaseChannelHandler() {
    /** A channel's state was written to the caches (the internal side of a channel update). */
    open fun onChannelUpdated(channel: GroupChannel) {}
}

/** The SDK's own handler of group channel events (a message collection's). */
abstract class InternalGroupChannelHandler : InternalHandler()

/** A handler of feed channel events. */
abstract class FeedChannelHandler : InternalHandler()
