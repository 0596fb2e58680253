/*
 * ChannelTasks subtype wrapping one RestrictedUser; equality and hashCode follow that user.
 */
package app.channel.callbacks

import app.common.ChannelTasks
import app.user.RestrictedUser

data class OnUserBanned(
    val restrictedUser: RestrictedUser
) : ChannelTasks()
