/*
 * Parses an incoming command payload into JSON once, at construction, and exposes its request ids,
 * its unread-count data and whether its command type counts as a message. ensureRequestId may
 * rewrite both json and payload, so anyone reading payload sees the added req_id only after it
 * runs. Subclasses read the parsed json field to build their own data.
 */
package app.command

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import util.JsonUtils
import logging.Logger2
import app.protocol.CommandPayload
import app.protocol.CommandType
import sdk.auth.GsonHolder

abstract class ReceiveSBCommand(
    final override val commandType: CommandType, var payload: String,
    val fromFallbackApi: Boolean,
) :
    CommandPayload {
    /**
     * Malformed text, or JSON that is not an object, falls back to an empty object, so every
     * lookup below yields its null or default value instead of throwing.
     */
    @JvmField
    val json: JsonObject = try {
        JsonParser.parseString(payload).asJsonObject
    } catch (e: Exception) {
        JsonObject()
    }
    /**
     * Mutable because ensureRequestId may fill it from request_id.
     */
    var requestId: String? = JsonUtils.getStringOrNull(json, "req_id")
    /**
     * Read from json on each access and defaulting to an empty string, so it reflects later edits
     * to json.
     */
    val requestIdInPayload: String
        get() = JsonUtils.getStringOrDefault(json, "request_id", "")
    /**
     * Built only when the payload carries unread_cnt; otherwise null.
     */
    val unreadCountCommand: UnreadCountCommand? = run {
        if (json.has("unread_cnt")) {
            UnreadCountCommand(json)
        } else {
            null
        }
    }

    fun ensureRequestId() {
        Logger2.logFormatted("command: [${commandType}], ackRequired: ${commandType.isAckRequired}, req_id: ${requestId}, request_id: $requestIdInPayload")

        // A non-empty req_id is kept as it is; a null or empty one falls through to the copy
        // below.
        if (requestId?.isEmpty() == false) return
        // Copies the payload's request_id into req_id for commands that need an ack
        if (commandType.isAckRequired && requestIdInPayload.isNotEmpty()) {
            json.addProperty("req_id", requestIdInPayload)
            // Re-serialized so the raw payload string also carries the added req_id, keeping
            // payload and json in step.
            payload = GsonHolder.gson.toJson(json)
            requestId = requestIdInPayload
        }
    }

    /**
     * The when has no else branch, so a new CommandType will not compile here until it is placed
     * in one of the two lists.
     */
    open val isMessageCommand: Boolean
        get() {
            return when (commandType) {
                CommandType.MESG, CommandType.FILE, CommandType.ADMM, CommandType.BRDM,
                CommandType.MEDI, CommandType.AEDI, CommandType.FEDI, CommandType.MRCT, CommandType.READ,
                CommandType.DLVR, CommandType.SYEV, CommandType.DELM, CommandType.MTHD, CommandType.PEDI,
                CommandType.VOTE, -> {
                    true
                }
                CommandType.LOGI, CommandType.MCNT, CommandType.USEV, CommandType.EROR,
                CommandType.ENTR, CommandType.EXIT, CommandType.MACK, CommandType.TPST, CommandType.TPEN,
                CommandType.PING, CommandType.PONG, CommandType.EXPR, CommandType.UNRD, -> {
                    false
                }
            }
        }

    override fun toString(): String {
        return "ReceiveSBCommand(commandType=$commandType, payload='$payload', fromFallbackApi=$fromFallbackApi, requestId=$requestId, requestIdInPayload='$requestIdInPayload', unreadCountCommand=$unreadCountCommand)"
    }


}
