/*
 * Shared one-argument function objects selected by kind. Kind 0 casts its argument to GroupChannel
 * and returns its local message chunk. Every other kind only casts the argument to
 * ActionCallbackPair and returns Unit.
 */
package app.channel.callbacks

import app.channel.GroupChannel
import com.rendania.rendania.utils.ActionCallbackPair
import kotlin.jvm.internal.Lambda

class ChannelLambda(arity: Int, val kind: Int) : Lambda<Any?>(arity), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val channel = p1 as GroupChannel
                // FIELD_GETTER reads the local message chunk of the channel it receives.
                return channel.getLocalMessageChunk()
            }
            else -> {
                p1 as ActionCallbackPair
                return Unit
            }
        }
    }

    companion object : Any() {
        @JvmField
        val FIELD_GETTER = ChannelLambda(1, 0)

        @JvmField
        val IGNORING_CONSUMER = ChannelLambda(1, 1)
    }
}
