/*
 * ChannelTasks subtype wrapping a single UserInfo, with value-based equality and copy.
 */
package app.channel.callbacks

import app.common.ChannelTasks
import app.user.UserInfo

data class OnUserJoined(
    val user: UserInfo
) : ChannelTasks()
