/*
 * ChannelTasks subtype holding a nullable-keyed map of nullable counts, compared by value.
 */
package app.channel.callbacks

import app.common.ChannelTasks

data class OnMetaCountersCreated(
    val metaCounterMap: Map<String?, Int?>
) : ChannelTasks()
