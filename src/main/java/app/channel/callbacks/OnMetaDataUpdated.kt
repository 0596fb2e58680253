package app.channel.callbacks

import app.tasks2.ChannelTasks

/**
 * Carries changed metadata entries; keys and values are both nullable.
 */
data class OnMetaDataUpdated(
    val metaDataMap: Map<String?, String?>
) : ChannelTasks()
