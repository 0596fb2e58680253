/*
 * ChannelTasks subtype pairing an optional inviter with one required invitee, compared by value.
 */
package app.channel.callbacks

import app.common.ChannelTasks
import app.user.UserInfo

data class OnUserDeclinedInvitation(
    val inviter: UserInfo?,
    val invitee: UserInfo
) : ChannelTasks()
