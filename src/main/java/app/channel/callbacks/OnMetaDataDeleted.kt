/*
 * ChannelTasks subtype carrying a list of nullable keys, with generated equals and copy.
 */
package app.channel.callbacks

import app.common.ChannelTasks

data class OnMetaDataDeleted(
    val keys: List<String?>
) : ChannelTasks()
