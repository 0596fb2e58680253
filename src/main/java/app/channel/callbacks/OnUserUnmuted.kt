package app.channel.callbacks

import app.tasks2.ChannelTasks
import app.user.UserInfo

/**
 * Carries plain UserInfo, matching the unban event rather than the mute event.
 */
data class OnUserUnmuted(
    val user: UserInfo
) : ChannelTasks()
