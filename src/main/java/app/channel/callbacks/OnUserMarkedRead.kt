/*
 * ChannelTasks subtype holding a list of nullable user ID strings, compared by value.
 */
package app.channel.callbacks

import app.common.ChannelTasks

data class OnUserMarkedRead(
    val userIds: List<String?>
) : ChannelTasks()
