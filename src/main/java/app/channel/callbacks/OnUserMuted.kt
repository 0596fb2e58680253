/*
 * ChannelTasks subtype wrapping one RestrictedUser, with generated equals, hashCode and copy.
 */
package app.channel.callbacks

import app.common.ChannelTasks
import app.user.RestrictedUser

data class OnUserMuted(
    val restrictedUser: RestrictedUser
) : ChannelTasks()
