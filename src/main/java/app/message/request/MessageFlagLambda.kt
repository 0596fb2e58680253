package app.message.request

import app.message.PushNotificationDeliveryOption

// Evaluates one of the request's body conditions, selected by kind.
class MessageFlagLambda(
    private val request: MessageCreateRequest,
    private val kind: Int
) : () -> Any {
    /**
     * Kind 0 checks for a positive parent id, 1 for a suppressed push, and 2 for reply-to-channel.
     * Any other value, negative included, returns the pinned flag.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> request.params.parentMessageId > 0
            1 -> request.params.pushNotificationDeliveryOption ==
                    PushNotificationDeliveryOption.SUPPRESS
            2 -> request.params.replyToChannel
            else -> request.params.isPinnedMessage
        }
    }
}
