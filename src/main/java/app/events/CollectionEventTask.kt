package app.events

import app.channel.BaseChannel
import app.channel.GroupChannel
import app.channel.callbacks.BaseCollection
import app.channel.callbacks.FeedEvent
import app.common.ChannelTasks
import app.user.MemberState
import com.rendania.rendania.utils.ActionCallbackPair

/**
 * A message collection's channel events. Kind 9 runs on the channel a refresh brought: a channel
 * the current user is still a member of is an update, any other one is gone for this collection.
 * Kinds 8 (the channel was deleted) and 10 (the channel was updated) go to the app's handler,
 * whose kind ([ActionCallbackPair.type]) takes the added messages only, so they end there.
 */
class CollectionEventTask private constructor(
    private val collection: BaseCollection?,
    private val channel: BaseChannel?,
    private val channelUrl: String?,
    private val source: FeedEvent,
    private val detail: ChannelTasks,
    private val kind: Int
) : (Any?) -> Unit {

    constructor(collection: BaseCollection, source: FeedEvent, detail: ChannelTasks, kind: Int) :
        this(collection, null, null, source, detail, kind)

    constructor(source: FeedEvent, detail: ChannelTasks, channelUrl: String, kind: Int) :
        this(null, null, channelUrl, source, detail, kind)

    constructor(channel: BaseChannel, source: FeedEvent, detail: ChannelTasks, kind: Int) :
        this(null, channel, null, source, detail, kind)

    override fun invoke(p1: Any?) {
        when (kind) {
            9 -> {
                val refreshed = p1 as GroupChannel
                if (refreshed.myMemberState == MemberState.JOINED) {
                    collection!!.notifyChannelUpdate(source, detail)
                } else {
                    collection!!.notifyCollectionEvent(source, detail, refreshed.url)
                }
            }
            else -> p1 as ActionCallbackPair
        }
    }

    override fun toString(): String = "CollectionEventTask(kind=$kind, source=$source, detail=$detail, channel=${channel?.url ?: channelUrl})"
}
