/*
 * Parses an incoming MRCT frame into member counts for group channels and participant counts for
 * open channels, with one entry per object in each list.
 */
package app.command2

import app.command.ReceiveSBCommand
import app.context.SendbirdContext
import app.protocol.CommandType
import util.JsonUtils

internal class MemberCountRequestCommand(context: SendbirdContext, payload: String) :
    ReceiveSBCommand(CommandType.MRCT, payload, false) {

    /** The group channels' member counts the frame carries ("group_channels"). */
    val groupChannelMemberCounts: List<GroupChannelMemberCountData> =
        JsonUtils.getJsonObjectList(json, "group_channels").map {
            // The ts is read from the frame, not the entry, so every entry shares one timestamp; a
            // missing channel_url gives "" and a missing ts gives 0.
            GroupChannelMemberCountData(it, JsonUtils.getStringOrDefault(it, "channel_url", ""), JsonUtils.getLongOrDefault(json, "ts", 0L))
        }

    /** The open channels' participant counts the frame carries ("open_channels"). */
    val openChannelParticipantCounts: List<OpenChannelMemberCountData> =
        JsonUtils.getJsonObjectList(json, "open_channels").map {
            OpenChannelMemberCountData(
                it, JsonUtils.getStringOrDefault(it, "channel_url", ""), JsonUtils.getLongOrDefault(json, "ts", 0L),
                JsonUtils.getIntOrDefault(it, "participant_count", 0),
            )
        }

}
