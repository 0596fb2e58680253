/*
 * ChannelTasks subtype holding a list of nullable string keys; equality compares contents.
 */
package app.channel.callbacks

import app.common.ChannelTasks

data class OnMetaCountersDeleted(
    val keys: List<String?>
) : ChannelTasks()
