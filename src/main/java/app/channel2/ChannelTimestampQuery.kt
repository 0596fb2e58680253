package app.channel2

import app.channel.GroupChannel
import app.message.send.TimeRange2

/**
 * Hands a GroupChannel its stored message chunk: startTime to endTime, with reverse as the chunk's
 * prevSyncDone (the synced_range columns).
 */
internal class ChannelTimestampQuery(
    private val startTime: Long,
    private val endTime: Long,
    private val reverse: Boolean,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        // The argument must be a GroupChannel or the cast throws.
        val channel = p1 as GroupChannel
        return channel.resetMessageChunk(
            TimeRange2(startTime, endTime, reverse)
        )
    }
}
