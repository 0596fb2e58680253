/*
 * Wraps an incoming SYEV frame as a ChannelState, and counts as a message command unless that
 * state's category is CHANNEL_DELETED.
 */
package app.command2

import app.channel3.ChannelState
import app.channel3.ChannelStatus
import app.command.ReceiveSBCommand
import app.context.SendbirdContext
import app.protocol.CommandType

internal class ChannelStateCommand(context: SendbirdContext, payload: String) :
    ReceiveSBCommand(CommandType.SYEV, payload, false) {

    val state = ChannelState(context, json)

    override val isMessageCommand: Boolean
        get() = state.category != ChannelStatus.CHANNEL_DELETED
}
