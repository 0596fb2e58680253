/*
 * ChannelTasks subtype holding a map of nullable string keys to nullable strings.
 */
package app.channel.callbacks

import app.common.ChannelTasks

data class OnMetaDataCreated(
    val metaDataMap: Map<String?, String?>
) : ChannelTasks()
