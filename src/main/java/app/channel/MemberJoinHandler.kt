/*
 * The map argument is unused. If findMember reports this user as JOINED, the incoming member is
 * marked JOINED too. It then replaces any entry under the same user id, so memberCount counts
 * distinct user ids before both receipts move to the timestamp.
 */
package app.channel

import app.user.Member
import app.user.MemberState

/**
 * Adds [member] to the channel's members and updates its read and delivery receipts at [timestamp].
 */
class MemberJoinHandler(
    private val groupChannel: GroupChannel,
    private val member: Member,
    private val timestamp: Long,
) : (Map<*, *>) -> Unit {

    override fun invoke(p1: Map<*, *>) {
        val existing = groupChannel.findMember(member)
        if (existing != null && existing.state == MemberState.JOINED) {
            member.state = MemberState.JOINED
        }
        val members = groupChannel.memberMap
        members[member.data.userId] = member
        groupChannel.memberCount = members.size
        groupChannel.updateReadReceipt(timestamp, member.data.userId, false)
        groupChannel.updateDeliveryReceipt(timestamp, member.data.userId)
    }
}
