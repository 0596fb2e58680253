package chat

import app.message.e_2

data class NotifyChatParams(
    val baseMessage: e_2,
    val intentFlag: Int
) {
    /**
     * The printed name differs from the class name, so logs show NotifyChatNotificationParams.
     */
    override fun toString(): String {
        return "NotifyChatNotificationParams(baseMessage=$baseMessage, intentFlag=$intentFlag)"
    }
}
