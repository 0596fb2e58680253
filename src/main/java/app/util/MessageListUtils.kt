package app.util

import app.message.BaseMessage
import app.message.send.TimeRange2

/** The bounds of a batch of loaded messages, as the gap fills page through them. */
object MessageListUtils {
    /** The oldest creation time in [messages]; Long.MAX_VALUE for none. */
    @JvmStatic
    fun oldestTimestampOf(messages: List<BaseMessage?>): Long = messages.filterNotNull().minOfOrNull { it.createdAt } ?: Long.MAX_VALUE

    /** The newest creation time in [messages]; 0 for none. */
    @JvmStatic
    fun latestTimestampOf(messages: List<BaseMessage?>): Long = messages.filterNotNull().maxOfOrNull { it.createdAt } ?: 0L

    /**
     * True when another batch is to be loaded: this one came full ([limit] messages) and
     * [targetTs] lies beyond its range, so the gap up to it is not closed yet.
     */
    @JvmStatic
    fun hasMoreBatch(messages: List<BaseMessage?>, limit: Int, targetTs: Long): Boolean =
        messages.size >= limit && targetTs !in oldestTimestampOf(messages)..latestTimestampOf(messages)

    /**
     * The chunk [messages] span, oldest to newest; [start] marks it as reaching the channel's start
     * (nothing older left). Null for no messages.
     */
    @JvmStatic
    fun messageRangeOf(messages: List<BaseMessage?>, start: Boolean): TimeRange2? =
        if (messages.filterNotNull().isEmpty()) null
        else TimeRange2(oldestTimestampOf(messages), latestTimestampOf(messages), start)
}
