/*
 * Builds a message chunk around startingTs for one channel by paging the message history through
 * MessageSync with a loop limit of 100, then stores that chunk on the channel. If the channel's
 * existing localMessageChunk already covers startingTs, nothing is fetched. Otherwise createChunk
 * fetches forward, then backward, and joins the two results. run then tries to merge the result
 * into the channel's chunk. Only when that merge fails and the old chunk is older does the new
 * chunk replace it and get upserted to memory and DB.
 */
package app.request

import app.channel.BaseChannel2
import app.channel.ChannelType
import app.channel.FeedChannel
import app.channel.GroupChannel
import app.channel2.Scope as UpsertType
import app.channel3.ChannelManager
import app.context.SendbirdContext
import app.log.LogCategory
import app.log.Logger2
import app.message.send.TimeRange2
import app.units.MessageResponse
import app.exception.ErrorDetail

/**
 * (1) Create a new message chunk beginning from startingTs
 * (2) If the new chunk isn't merged and the existing chunk is older than it, replace the existing chunk with the new one
 */
internal class CreateMessageChunkSync(
    context: SendbirdContext,
    channelManager: ChannelManager,
    channel: BaseChannel2,
    startingTs: Long,
    prevLoopCountOrTargetTs: MessageResponse,
    nextLoopCountOrTargetTs: MessageResponse,
) : MessageSync(
    context, channelManager, channel, startingTs, prevLoopCountOrTargetTs, nextLoopCountOrTargetTs,
    100
) {
    override val name: String = this::class.simpleName ?: ""

    @Synchronized
    override fun run(observer: Observer<in BackSyncResult>) {
        subscriber = observer

        val oldChunk = GroupChannel.runOnGroup(channel) { it.localMessageChunk }
        if (oldChunk?.contains(startingTs) == true) {
            // If the message chunk exists and the chunk contains the starting ts,
            // Don't create the new chunk
            Logger2.devWithTag(LogCategory.MESSAGE_SYNC, "chunk exists($oldChunk) and chunk contains the startingTs($startingTs)")
            lifeCycle = TaskState.DONE
            return
        }

        var exception: Exception? = null
        lifeCycle = TaskState.RUNNING
        try {
            Logger2.devWithTag(LogCategory.MESSAGE_SYNC, "creating new chunk")
            // A null chunk returns from inside the try, so the finally still sets DONE and nothing
            // is merged or stored.
            val newChunk = createChunk(startingTs) ?: return

            val isMerged = GroupChannel.runOnGroup(channel) {
                it.merge(byLastChunkIfAny = true, newChunk)
            }
            // A null from runOnGroup counts as not merged; when there is no old chunk, nothing is
            // replaced here.
            if (isMerged != true) {
                if (oldChunk?.isOlderThan(newChunk) == true) {
                    GroupChannel.runOnGroup(channel) {
                        it.localMessageChunk = newChunk
                    }
                    channelManager.channelRepository.upsertChannel(channel, UpsertType.MEMORY_AND_DB)
                }
            }
        } catch (e: Exception) {
            exception = ErrorDetail(cause = e)
        } finally {
            // Throwing from the finally after setting DISPOSED makes a failure skip both DONE and
            // the closing log.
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

    private fun createChunk(startingTs: Long): TimeRange2? {
        Logger2.devWithTag(LogCategory.MESSAGE_SYNC, "Create new chunk from: $startingTs")
        // No timestamp lies after Long.MAX_VALUE, so from that start only the PREV direction is
        // fetched.
        val nextChunk = if (startingTs != Long.MAX_VALUE) {
            runInDirection(Direction.NEXT, startingTs, false)
        } else {
            null
        }
        val prevChunk = runInDirection(Direction.PREV, startingTs, false)

        // If both directions give null, run stops early; otherwise merge is called on nextChunk
        // with prevChunk and nextChunk is returned.
        val newChunk = if (nextChunk == null) {
            prevChunk
        } else {
            nextChunk.merge(prevChunk)
            nextChunk
        }

        Logger2.devWithTag(LogCategory.MESSAGE_SYNC, "nextChunk: $nextChunk, prevChunk: $prevChunk, newChunk: $newChunk")
        return newChunk
    }

    override fun toString() = "CreateMessageChunkSync(tag='$name') ${super.toString()}"
}
