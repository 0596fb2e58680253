package app.channel.callbacks

import com.rendania.rendania.utils.ActionCallbackPair
import kotlin.jvm.internal.Lambda

class ChannelCollectionLambda(
    val channel: O7.g_2,
    val collectionEventSource: FeedEvent,
    val messages: List<v8.e_2>,
    val kind: Int
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val cb = p1 as ActionCallbackPair
                if (cb is ActionCallbackPair) {
                    val ch = channel
                    if (ch is O7.D_2) {
                        // messages[0] is read before anything else, so an empty list throws
                        // IndexOutOfBoundsException even when the channel is not O7.D_2 is never
                        // reached; callers must pass at least one message.
                        messages[0].v()
                        // Only case 0 passes the channel and messages to the handler; other kinds
                        // stop after the first message is read.
                        cb.handler.invoke(ch, messages)
                    }
                }
                return Unit
            }
            1 -> {
                val cb = p1 as ActionCallbackPair
                if (cb is ActionCallbackPair) {
                    val ch = channel
                    if (ch is O7.D_2) {
                        messages[0].v()
                    }
                }
                return Unit
            }
            else -> {
                val cb = p1 as ActionCallbackPair
                if (cb is ActionCallbackPair) {
                    val ch = channel
                    if (ch is O7.D_2) {
                        messages[0].v()
                    }
                }
                return Unit
            }
        }
    }
}
