/*
 * ChannelTasks subtype carrying nullable user ID strings; equality compares list contents.
 */
package app.channel.callbacks

import app.common.ChannelTasks

data class OnUserMarkedUnread(
    val userIds: List<String?>
) : ChannelTasks()
