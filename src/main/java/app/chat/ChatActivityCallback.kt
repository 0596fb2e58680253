/*
 * No-argument callback bound to one ChatActivity. Kind 0, kind 1 and any other value all call
 * ChatActivity.handleBack on it, so the instances ChatActivityContent creates differ only as
 * separate objects.
 */
package app.chat

import com.rendania.rendania.ui.chat.ChatActivity
import kotlin.jvm.internal.Lambda

class ChatActivityCallback(
    @JvmField val activity: ChatActivity,
    @JvmField val kind: Int
) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                ChatActivity.handleBack(activity)
                return Unit
            }
            1 -> {
                ChatActivity.handleBack(activity)
                return Unit
            }
            else -> {
                ChatActivity.handleBack(activity)
                return Unit
            }
        }
    }
}
