package app.channel2

import android.database.Cursor
import app.message.BaseMessage
import app.message.SenderInfo
import app.serial.AttrResolver

/**
 * Fills a message read with the user table joined (MessageColumns.columnsWithSender) with its
 * sender's stored user: the joined "user_serialized_data" replaces the sender the message was saved
 * with, keeping its role in the channel. A sender with no stored user row leaves the message as it is.
 */
object CursorMessageFiller {
    fun fill(cursor: Cursor, message: BaseMessage) {
        val index = cursor.getColumnIndex("user_serialized_data")
        if (index < 0 || cursor.isNull(index)) return
        val json = AttrResolver.toJsonObject(cursor.getBlob(index), true) ?: return
        val sender = message.sender
        if (sender != null) json.addProperty("role", sender.role)
        message.sender = SenderInfo(sender?.currentUserId, json)
    }
}
