package app.collection

import app.channelhandler.BaseChannelHandler

/** A handler the SDK registers for itself (collections, caches); it is told events before the app's. */
abstract class InternalHandler : BaseChannelHandler()

/** The SDK's own handler of group channel events (a message collection's). */
abstract class InternalGroupChannelHandler : InternalHandler()

/** A handler of feed channel events. */
abstract class FeedChannelHandler : InternalHandler()
