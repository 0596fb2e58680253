/*
 * ChannelTasks subtype wrapping a map of nullable keys to nullable counts, compared by value.
 */
package app.channel.callbacks

import app.common.ChannelTasks

data class OnMetaCountersUpdated(
    val metaCounterMap: Map<String?, Int?>
) : ChannelTasks()
