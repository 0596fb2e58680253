package app.channel.callbacks

import app.tasks2.ChannelTasks

/**
 * Mirrors the read event: a list of nullable user ids.
 */
data class OnUserMarkedUnread(
    val userIds: List<String?>
) : ChannelTasks()
