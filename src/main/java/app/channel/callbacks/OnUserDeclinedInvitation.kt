package app.channel.callbacks

import app.tasks2.ChannelTasks
import app.user.UserInfo

/**
 * The inviter may be null, but the declining invitee is always present.
 */
data class OnUserDeclinedInvitation(
    val inviter: UserInfo?,
    val invitee: UserInfo
) : ChannelTasks()
