/*
 * ChannelTasks subtype with an optional inviter and a non-null invitee list, compared by value.
 */
package app.channel.callbacks

import app.common.ChannelTasks
import app.user.UserInfo

data class OnUserReceivedInvitation(
    val inviter: UserInfo?,
    val invitees: List<UserInfo>
) : ChannelTasks()
