/*
 * ChannelTasks subtype wrapping a nullable string-to-string map; equality compares map contents.
 */
package app.channel.callbacks

import app.common.ChannelTasks

data class OnMetaDataUpdated(
    val metaDataMap: Map<String?, String?>
) : ChannelTasks()
