package app.message.filter

import app.message.BaseMessage
import com.sendbird.android.params.MessageListParams
import com.sendbird.android.params.belongsTo

/** Drops from a loaded page the messages the list params leave out (type, custom types, senders, replies). */
object MessageFilter {
    @JvmStatic
    fun filter(params: MessageListParams, messages: MutableList<BaseMessage>) {
        messages.retainAll { params.belongsTo(it) }
    }
}
