package app.channel.callbacks

import app.tasks2.ChannelTasks
import app.user.UserInfo

/**
 * Carries plain UserInfo; restriction details are not part of unban events.
 */
data class OnUserUnbanned(
    val user: UserInfo
) : ChannelTasks()
