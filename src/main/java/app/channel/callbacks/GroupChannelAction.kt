/*
 * Runs one of two actions on a group channel, chosen by kind: checking whether a watermark covers
 * the newest message, or replacing the local message chunk.
 */
package app.channel.callbacks

import app.channel.GroupChannel
import app.log.LogCategory
import app.log.Logger2
import app.message.send.TimeRange2

class GroupChannelAction(
    private val watermark: TimeRange2,
    private val kind: Int
) : (GroupChannel) -> Any {
    override fun invoke(groupChannel: GroupChannel): Any {
        val watermark = this.watermark
        return when (kind) {
            0 -> {
                val latestMessageRef = groupChannel.getLatestMessageRef()
                // With no latest message the timestamp becomes Long.MAX_VALUE, so the check holds
                // only if end is also Long.MAX_VALUE; for example, end 500 and a message at 400
                // give true.
                val messageTs = latestMessageRef?.createdAt ?: Long.MAX_VALUE
                watermark.end >= messageTs
            }
            else -> {
                // The log records the old chunk before it is replaced.
                Logger2.devWithTag(
                    LogCategory.MESSAGE_SYNC,
                    "replace with new chunk. " + groupChannel.getLocalMessageChunk()
                )
                groupChannel.resetMessageChunk(watermark)
                Unit
            }
        }
    }
}
