/*
 * Runs after a collection is disposed. When the app is in the background and force is set, it
 * compares the newest cached message with the channel's local message chunk and starts a back
 * sync. That back sync creates a chunk from that timestamp when none exists and extends the chunk
 * when the message is newer than the chunk's latest timestamp. Afterwards, under any of these
 * conditions, it updates the channel's last-accessed time in the channel repository.
 */
package app.channel.callbacks

import app.channel.BaseChannel2
import app.channel.ChannelType
import app.channel.FeedChannel
import app.channel.GroupChannel
import app.channel3.ChannelManager
import app.exception.ErrorDetail
import app.log.Logger2
import app.message.send.TimeRange2
import app.request.ChunkTrigger
import app.request.CommandKind
import app.request.TimestampTrigger
import java.util.TreeSet
import java.util.concurrent.Callable

class PostDisposeTask(val controller: BaseCollection, val force: Boolean) : Callable<Unit> {

    override fun call() {

        val collection = controller
        val force = this.force
        Logger2.debug(">> " + collection.className + "::runPostDisposeJobs(" + force + ")")
        // In the foreground, or without force, only the last-accessed update at the end runs.
        if (!collection.context.authClient.sdkContext.isForeground && force) {
            var previousChunk: TimeRange2? = null
            Logger2.debug("Message count: " + (collection.messageCache.getMessages() as TreeSet<*>).size + ", Oldest message: " + collection.messageCache.oldestMessage()?.describe() + ", latest message: " + collection.messageCache.latestMessage()?.describe())
            val latestMessage = collection.messageCache.latestMessage()
            // An empty cache means no latest message, so no back sync is started.
            if (latestMessage != null) {
                val latest = latestMessage.createdAt
                var channel: BaseChannel2? = null
                try {
                    val cm = collection.collectionManager
                    val channelType = collection.channel.getChannelType()
                    channel = cm.getChannel(channelType, true, collection.channel.url, true, false, false)
                } catch (e: ErrorDetail) {
                    Logger2.dev("get channel failed: $e")
                }
                if (channel != null) {
                    val channelType = channel.getChannelType()
                    when (channelType) {
                        // Feed channels read the chunk of their group channel. Other channel types
                        // leave previousChunk null and so always take the create-new-chunk path
                        // below.
                        ChannelType.GROUP -> previousChunk = (channel as GroupChannel).getLocalMessageChunk()
                        ChannelType.FEED -> previousChunk = (channel as FeedChannel).groupChannel.getLocalMessageChunk()
                        else -> {}
                    }
                    Logger2.debug("Previous chunk: $previousChunk. latest messages ts : $latest")
                    if (previousChunk == null) {
                        Logger2.debug("Didn't have chunk. create new chunk from $latest")
                        collection.runBackSync(ChunkTrigger(channel, CommandKind.DISPOSE, latest))
                    } else if (latest > previousChunk.latestTs) {
                        Logger2.debug("Extend chunk to $latest")
                        collection.runBackSync(TimestampTrigger(channel, CommandKind.DISPOSE, latest))
                    }
                }
            }
        }
        // This runs even when the channel lookup failed or no back sync was needed.
        collection.collectionManager.getChannelRepository().updateLastAccessedAt(collection.channel.url)
    }
}
