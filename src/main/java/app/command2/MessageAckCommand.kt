/*
 * Builds the MACK request that acknowledges one message, identified only by its channel URL and
 * message id.
 */
package app.command2

import app.command.SendSBCommand
import app.protocol.CommandType
import com.google.gson.JsonObject

internal class MessageAckCommand(
    val channelUrl: String,
    val messageId: Long
) : SendSBCommand(CommandType.MACK, null) {

    override fun getBody(): JsonObject {
        return JsonObject().apply {
            addProperty("channel_url", channelUrl)
            addProperty("msg_id", messageId)
        }
    }
}
