package app.channel.callbacks

import app.tasks2.ChannelTasks
import app.user.UserInfo

/**
 * Carries one user; UserInfo here is non-null, unlike an invitation inviter.
 */
data class OnUserLeft(
    val user: UserInfo
) : ChannelTasks()
