/*
 * Wraps a BaseMessageCreateParams and an integer selector as a no-argument function, so one of
 * four flag checks can be handed over wherever a lambda is expected.
 */
package app.message.request

import app.message.PushNotificationDeliveryOption
import com.sendbird.android.params.BaseMessageCreateParams

// Evaluates one of the request's body conditions, selected by kind.
class MessageFlagLambda(
    private val params: BaseMessageCreateParams,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        // Kind 0 tests for a parent id above zero, 1 for suppressed push delivery and 2 for
        // reply-to-channel. Every other value, negatives included, falls through to the pinned
        // flag, and each result is a Boolean boxed as Any.
        return when (kind) {
            0 -> params.parentMessageId > 0
            1 -> params.pushNotificationDeliveryOption ==
                    PushNotificationDeliveryOption.SUPPRESS
            2 -> params.replyToChannel
            else -> params.isPinnedMessage
        }
    }
}
