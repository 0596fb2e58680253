package app.sender

import app.message.BaseMessage
import app.user.UserInfo

/** Who sent a message, as the channel manager asks it. */
object MessageSenderHelper {
    /** True when [message] has a sender and it is [currentUser]. */
    @JvmStatic
    fun isSentByCurrentUser(message: BaseMessage, currentUser: UserInfo?): Boolean {
        val senderId = message.sender?.data?.userId ?: return false
        return currentUser != null && senderId == currentUser.data.userId
    }
}
