/*
 * ChannelTasks subtype wrapping a single UserInfo; the data class compares by that user.
 */
package app.channel.callbacks

import app.common.ChannelTasks
import app.user.UserInfo

data class OnUserUnmuted(
    val user: UserInfo
) : ChannelTasks()
