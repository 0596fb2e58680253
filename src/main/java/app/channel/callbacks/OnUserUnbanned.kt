/*
 * ChannelTasks subtype holding one UserInfo; the generated equals and hashCode use it.
 */
package app.channel.callbacks

import app.common.ChannelTasks
import app.user.UserInfo

data class OnUserUnbanned(
    val user: UserInfo
) : ChannelTasks()
