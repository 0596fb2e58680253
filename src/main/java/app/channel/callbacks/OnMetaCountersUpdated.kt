package app.channel.callbacks

import app.tasks2.ChannelTasks

/**
 * Same shape as the created event: nullable counter keys mapped to nullable values.
 */
data class OnMetaCountersUpdated(
    val metaCounterMap: Map<String?, Int?>
) : ChannelTasks()
