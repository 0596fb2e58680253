package app.command2

import app.message.PushNotificationDeliveryOption as NotificationMode

// Reads one of the owner's state flags, picked by selector
internal class ConditionLambda(val owner: ConnectionHandler, val selector: Int) : () -> Any? {
    override operator fun invoke(): Any? {
        // Selectors 0 to 2 pick a flag; any other value reads shouldReplyInThread.
        return when (selector) {
            0 -> (owner.updatedAt ?: 0L) > 0L
            1 -> owner.notificationMode === NotificationMode.SUPPRESS
            2 -> owner.shouldSilent
            else -> owner.shouldReplyInThread
        }
    }
}
