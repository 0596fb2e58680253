/*
 * Holds a message and an intent flag; its string form labels it NotifyChatNotificationParams.
 */
package chat

import app.message.BaseMessage

data class NotifyChatParams(
    val baseMessage: BaseMessage,
    val intentFlag: Int
) {
    override fun toString(): String {
        return "NotifyChatNotificationParams(baseMessage=$baseMessage, intentFlag=$intentFlag)"
    }
}
