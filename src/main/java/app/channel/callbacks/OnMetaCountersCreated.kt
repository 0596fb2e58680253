package app.channel.callbacks

import app.tasks2.ChannelTasks

/**
 * Carries a map of counter keys to values; keys and values may be null.
 */
data class OnMetaCountersCreated(
    val metaCounterMap: Map<String?, Int?>
) : ChannelTasks()
