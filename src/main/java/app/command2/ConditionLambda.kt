package app.command2

import app.message.PushNotificationDeliveryOption as NotificationMode

// Reads one of the owner's state flags, picked by selector
internal class ConditionLambda(val owner: ConnectionHandler, val selector: Int) : () -> Any? {
    override operator fun invoke(): Any? {
        // Selectors 0 to 2 pick a flag; any other value reads isPinned.
        return when (selector) {
            0 -> (owner.pollId ?: 0L) > 0L
            1 -> owner.pushOption === NotificationMode.SUPPRESS
            2 -> owner.replyToChannel
            else -> owner.isPinned
        }
    }
}
