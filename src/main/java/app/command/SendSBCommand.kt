/*
 * Base for outgoing commands. Subclasses supply the JSON body, and toJsonString stamps it with
 * req_id, logs it and serializes it with the shared Gson instance. The request id is fixed at
 * construction, and a session key is required for every type except LOGI. Cancellation on
 * disconnect and retry info are off unless a subclass overrides them.
 */
package app.command

import com.google.gson.JsonObject
import logging.Logger2
import app.protocol.CommandPayload
import app.protocol.CommandType
import app.units.RequestIdGenerator
import sdk.auth.GsonHolder

abstract class SendSBCommand(
    final override val commandType: CommandType, requestId: String? = null,
) :
    CommandPayload {
    open val isCancelOnSocketDisconnection: Boolean
        get() = false

    val isSessionKeyRequired: Boolean =
        when (commandType) {
            CommandType.LOGI -> {
                false
            }
            else -> {
                true
            }

        }

    /**
     * An explicit id wins. Otherwise ack-required and EROR commands increment the shared
     * lastTimestamp counter and use its new value, and every other type gets an empty string.
     */
    val requestId: String = requestId ?: if (commandType.isAckRequired ||
        commandType == CommandType.EROR
    )
        RequestIdGenerator.lastTimestamp.incrementAndGet()
            .toString() else ""

    open fun getRetryInfo(): CommandSource? = null
    abstract fun getBody(): JsonObject

    /**
     * getBody is called on each serialization, and req_id is added afterwards, so it replaces any
     * req_id the body set.
     */
    fun toJsonString(): String {
        val json = getBody()
        json.addProperty("req_id", requestId)
        Logger2.logFormatted("toJson: $json")
        return GsonHolder.gson.toJson(json)
    }

    /**
     * Builds the body again for display and, through toJsonString, writes another log line on each
     * call.
     */
    final override fun toString(): String {
        return "SendSBCommand(commandType=$commandType, body=${getBody()}, cancelOnSocketDisconnection=$isCancelOnSocketDisconnection, isSessionKeyRequired=$isSessionKeyRequired, requestId='$requestId', payload='${toJsonString()}')"
    }
}
