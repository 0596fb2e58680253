/*
 * Grows a channel's existing localMessageChunk outward through MessageSync paging. It pages
 * forward from the chunk's end, then backward from its start, until the prev and next loop counts
 * or target timestamps given at construction are reached. With no chunk there is nothing to
 * extend, and the task ends DISPOSED without making a request. Any failure is wrapped in
 * ErrorDetail, sets DISPOSED and is rethrown, which skips the final log.
 */
package app.request

import app.channel.BaseChannel2
import app.channel.ChannelType
import app.channel.FeedChannel
import app.channel.GroupChannel
import app.channel3.ChannelManager
import app.context.SendbirdContext
import app.log.LogCategory
import app.log.Logger2
import app.units.Outcome
import app.exception.ErrorDetail

/**
 * Extends the existing message chunk in both directions, starting from its end and its start.
 */
internal class ExtendMessageChunkSync(
    context: SendbirdContext,
    channelManager: ChannelManager,
    channel: BaseChannel2,
    startingTs: Long,
    private val prevLoopCountOrTargetTs: Outcome,
    private val nextLoopCountOrTargetTs: Outcome,
    maxLoopCount: Int,
) : MessageSync(context, channelManager, channel, startingTs, prevLoopCountOrTargetTs, nextLoopCountOrTargetTs, maxLoopCount) {
    override val name: String = this::class.simpleName ?: ""

    @Synchronized
    override fun run(observer: Observer<in BackSyncResult>) {
        subscriber = observer

        // The chunk is read once before paging; a missing chunk ends the task DISPOSED rather than
        // DONE.
        val messageChunk = GroupChannel.runOnGroup(channel) { it.localMessageChunk } ?: kotlin.run {
            // Don't extend chunk if there is no chunk
            Logger2.devWithTag(LogCategory.MESSAGE_SYNC, "chunk doesn't exist")
            lifeCycle = TaskState.DISPOSED
            return
        }

        var exception: Exception? = null
        try {
            Logger2.devWithTag(LogCategory.MESSAGE_SYNC, "extending the chunk $messageChunk until [$prevLoopCountOrTargetTs, $nextLoopCountOrTargetTs]")
            // NEXT runs before PREV, so a failure while paging forward means no backward paging
            // happens in this run.
            runInDirection(Direction.NEXT, messageChunk.end, true)
            runInDirection(Direction.PREV, messageChunk.start, true)
        } catch (e: Exception) {
            exception = ErrorDetail(cause = e)
        } finally {
            exception?.let {
                lifeCycle = TaskState.DISPOSED
                throw it
            }

            lifeCycle = TaskState.DONE
        }

        Logger2.devWithTag(LogCategory.MESSAGE_SYNC, "sync done for ${channel.url}. final messageChunk: ${
            when (channel.type) {
                ChannelType.GROUP -> (channel as GroupChannel).localMessageChunk
                ChannelType.FEED -> (channel as FeedChannel).groupChannel.localMessageChunk
                else -> null
            }
        }")
    }

    override fun toString() = "ExtendMessageChunkSync(tag='$name') ${super.toString()}"
}
