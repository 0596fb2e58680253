package app.event

import app.command2.ReceivedCommand
import app.message.ReactionEvent
import app.protocol.CommandType
import com.google.gson.JsonObject
import util.JsonUtils

/** A message sent to a channel (MESG, FILE, ADMM, BRDM): the message's JSON is the frame's. */
class NewMessageCommand(commandType: CommandType, payload: String) : ReceivedCommand(commandType, payload, false)

/** A message edited (MEDI, FEDI, AEDI): the updated message's JSON is the frame's. */
class UpdatedMessageCommand(commandType: CommandType, payload: String) : ReceivedCommand(commandType, payload, false)

/** A message deleted (DELM): [messageId] ("msg_id"), null when the frame has none. */
class DeletedMessageCommand(payload: String) : ReceivedCommand(CommandType.DELM, payload, false) {
    val messageId: Long? = JsonUtils.getLongOrNull(json, "msg_id")
}

/** Deliveries (DLVR): when each member ("updated": user id -> ms) last had the channel's messages delivered. */
class DeliveryEventCommand(payload: String) : ReceivedCommand(CommandType.DLVR, payload, false) {
    fun deliveredTimestamps(): Map<String, Long> =
        JsonUtils.getJsonObjectOrNull(json, "updated")?.entrySet()?.mapNotNull { (userId, ts) ->
            runCatching { userId to ts.asLong }.getOrNull()
        }?.toMap().orEmpty()
}

/** A poll changed (PEDI): its JSON ("poll"), null when the frame has none. */
class PollUpdateCommand(payload: String) : ReceivedCommand(CommandType.PEDI, payload, false) {
    val pollJson: JsonObject? = JsonUtils.getJsonObjectOrNull(json, "poll")
}

/** A poll vote (VOTE): the vote's change is the frame's JSON. */
class PollVoteCommand(payload: String) : ReceivedCommand(CommandType.VOTE, payload, false)

/** A reaction added to or removed from a message (MRCT). */
class ReactionCommand(payload: String) : ReceivedCommand(CommandType.MRCT, payload, false) {
    val reactionEvent: ReactionEvent = ReactionEvent(json)
}
