/*
 * Forwards a four-argument call to the MessageSender receiver. Kinds 0 and 2 go to
 * onSendMessageSucceeded with a Boolean third argument, and any other kind goes to
 * onSendMessageFailed with an ErrorDetail. The arguments are cast on each call, so a mismatch
 * throws ClassCastException.
 */
package app.message.send

import app.channel.BaseChannel2
import app.exception.ErrorDetail
import app.message.BaseMessage
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.FunctionReferenceImpl

class SendCallbackAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val kind: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0, 2 -> (receiver as MessageSender).onSendMessageSucceeded(
                p0 as BaseChannel2,
                p1 as BaseMessage,
                p2 as Boolean,
                p3
            )

            else -> (receiver as MessageSender).onSendMessageFailed(
                p0 as BaseChannel2,
                p1 as BaseMessage,
                p2 as ErrorDetail,
                p3
            )
        }
        // Unit is returned whatever the sender's method produced.
        return Unit
    }
}
