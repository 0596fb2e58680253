package app.channel

import app.channelhandler.BaseChannelHandler
import app.user.User

/** Kind 1: tells a channel handler that [user] (the current user) read [channel]. */
class ReadReceiptBroadcast(private val channel: GroupChannel, private val user: User, private val kind: Int) :
    (BaseChannelHandler) -> Unit {
    override fun invoke(handler: BaseChannelHandler) {
        handler.onUserMarkedRead(channel, listOf(user.data.userId))
    }
}
