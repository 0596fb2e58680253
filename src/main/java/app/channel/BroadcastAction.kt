/*
 * Works as a callback run against each registered handler: the kind picks which handler interface
 * p1 is cast to and which notification it gets about the channel, while kind 3 ignores p1 and
 * recomputes the joined count from the member map.
 */
package app.channel

import app.channel3.InternalChannelHandler
import app.handler.ChannelHandler
import app.handler.GroupChannelHandler
import app.user.MemberState

/**
 * Notifies channel handlers about [channel], or recounts its joined members (kind 3).
 */
class BroadcastAction(
    private val channel: GroupChannel,
    private val kind: Int
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        when (kind) {
            0 -> (p1 as InternalChannelHandler).onChannelUpdated(channel)
            1, 2 -> (p1 as ChannelHandler).onChannelChanged(channel)
            3 -> channel.joinedMemberCount = channel.memberMap.values.count { it.state == MemberState.JOINED }
            else -> (p1 as GroupChannelHandler).onGroupChannelChanged(channel)
        }
    }
}
