package app.channel3

import app.channelhandler.BaseChannelHandler

/**
 * How the channel repository hands a cache-side event (such as app.event.DispatchAdded) to the
 * channel manager's internal handlers; the channel manager passes its broadcastInternal.
 */
fun interface PreviousMessageMapper {
    fun invoke(block: (BaseChannelHandler) -> Unit)
}
