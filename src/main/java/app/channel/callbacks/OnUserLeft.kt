/*
 * ChannelTasks subtype holding one UserInfo; two instances are equal when their users are.
 */
package app.channel.callbacks

import app.common.ChannelTasks
import app.user.UserInfo

data class OnUserLeft(
    val user: UserInfo
) : ChannelTasks()
