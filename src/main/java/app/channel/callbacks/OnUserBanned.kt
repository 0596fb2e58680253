package app.channel.callbacks

import app.tasks2.ChannelTasks
import app.user.RestrictedUser

/**
 * Uses RestrictedUser rather than UserInfo, so restriction details travel with it.
 */
data class OnUserBanned(
    val restrictedUser: RestrictedUser
) : ChannelTasks()
