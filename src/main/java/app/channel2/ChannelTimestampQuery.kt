package app.channel2

import app.channel.GroupChannel
import app.message.send.TimeRange2

/**
 * Queries a GroupChannel for entries between startTime and endTime; reverse sets the order of the
 * range.
 */
internal class ChannelTimestampQuery(
    private val startTime: Long,
    private val endTime: Long,
    private val reverse: Boolean,
) : ActionCallback {
    override fun invoke(p1: Any?): Any {
        // The argument must be a GroupChannel or the cast throws.
        val channel = p1 as GroupChannel
        return channel.queryByTimeRange(
            TimeRange2(
                startTimestamp = startTime,
                endTimestamp = endTime,
                isReverse = reverse
            )
        )
    }
}
