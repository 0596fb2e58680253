package app.collection

import app.channel.ChannelType
import app.channel.GroupChannel
import app.channel.callbacks.BaseCollection
import app.channel.callbacks.CollectionAction
import app.channel.callbacks.FeedEvent
import app.channel.callbacks.FeedEventTarget
import app.channel3.ChannelManager
import app.context.SendbirdContext
import app.exception.ErrorDetail
import app.log.Logger2
import app.user.MuteState

/**
 * A message collection's work on its write executor. Kind 2: the new collection starts taking the
 * connection's events (its collectionListener joins the context's tracker). Kind 4: after a mute
 * ended, the channel is fetched again and, when the current user's mute state is the expected one,
 * the collection takes the fresh channel and tells its handler the channel changed.
 */
class CollectionTask private constructor(
    private val context: SendbirdContext?,
    private val collection: BaseCollection,
    private val channelManager: ChannelManager?,
    private val expectedMuteState: MuteState?,
    private val channel: GroupChannel?,
    private val kind: Int
) : Runnable {

    constructor(context: SendbirdContext, collection: BaseCollection, channelManager: ChannelManager, kind: Int) :
        this(context, collection, channelManager, null, null, kind)

    constructor(collection: BaseCollection, expectedMuteState: MuteState, channel: GroupChannel, kind: Int) :
        this(null, collection, null, expectedMuteState, channel, kind)

    override fun run() {
        when (kind) {
            2 -> CollectionAction(collection, 0).invoke(context!!.authClient.statsTracker)
            else -> {
                val refreshed = try {
                    collection.collectionManager.getChannel(ChannelType.GROUP, true, channel!!.url, false) as GroupChannel
                } catch (e: ErrorDetail) {
                    Logger2.info(">> ${collection.className}::checkMuted(). e: ${e.code}")
                    return
                }
                Logger2.debug("checkMuted. expected: $expectedMuteState, actual: ${refreshed.myMuteState}")
                if (refreshed.myMuteState != expectedMuteState) return
                collection.channel = refreshed
                val source = if (expectedMuteState == MuteState.MUTED) FeedEvent.EVENT_USER_MUTED else FeedEvent.EVENT_USER_UNMUTED
                collection.notifyChannelUpdate(source, FeedEventTarget.CHANNEL_CHANGED)
            }
        }
    }
}
