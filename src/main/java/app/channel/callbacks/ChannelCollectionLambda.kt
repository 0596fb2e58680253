/*
 * One-argument callback that casts its argument to ActionCallbackPair and, when the captured
 * channel is a GroupChannel, reads the first captured message. Only kind 0 then passes the channel
 * and the whole message list to the pair's handler; kind 1 and every other kind stop after that
 * read. A call with a non-GroupChannel channel does nothing beyond the cast.
 */
package app.channel.callbacks

import app.channel.BaseChannel2
import app.channel.GroupChannel
import app.message.BaseMessage
import com.rendania.rendania.utils.ActionCallbackPair
import kotlin.jvm.internal.Lambda

class ChannelCollectionLambda(
    val channel: BaseChannel2,
    val collectionEventSource: FeedEvent,
    val messages: List<BaseMessage>,
    val kind: Int
) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // The cast throws for null or any other type, so the is-check below holds whenever
                // execution reaches it.
                val cb = p1 as ActionCallbackPair
                if (cb is ActionCallbackPair) {
                    val ch = channel
                    if (ch is GroupChannel) {
                        // messages[0] is read before anything else, so an empty list throws
                        // IndexOutOfBoundsException even when the channel is not GroupChannel is never
                        // reached; callers must pass at least one message.
                        messages[0]
                        cb.handler.invoke(ch, messages)
                    }
                }
                return
            }
            1 -> {
                val cb = p1 as ActionCallbackPair
                if (cb is ActionCallbackPair) {
                    val ch = channel
                    if (ch is GroupChannel) {
                        messages[0]
                    }
                }
                return
            }
            else -> {
                val cb = p1 as ActionCallbackPair
                if (cb is ActionCallbackPair) {
                    val ch = channel
                    if (ch is GroupChannel) {
                        messages[0]
                    }
                }
                return
            }
        }
    }
}
