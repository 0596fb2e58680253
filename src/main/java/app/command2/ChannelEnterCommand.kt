/*
 * Builds the outbound request for entering a channel; it is sent as READ when unreadAction is 1
 * and as ENTR for any other value.
 */
package app.command2

import app.command.SendSBCommand
import app.protocol.CommandType
import com.google.gson.JsonObject

internal class ChannelEnterCommand(
    val channelUrl: String,
    val unreadAction: Int
) : SendSBCommand(if (unreadAction == 1) CommandType.READ else CommandType.ENTR, null) {

    override fun getBody(): JsonObject {
        return JsonObject().apply {
            addProperty("channel_url", channelUrl)
        }
    }
}
