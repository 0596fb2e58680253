/*
 * Tracks requests awaiting a server ack in a concurrent map keyed by request id. Each request is
 * settled by removing it from the map before completing it. Because the removal is atomic,
 * whichever of ack, error or disconnect removes an entry first is the only one that completes it.
 * An ack completes the request with a success that wraps the received command. An error completes
 * it with an error response. A socket disconnect fails only the pending requests that require an
 * ack.
 */
package socket

import app.command.ReceiveSBCommand
import app.units.ErrorResponse
import app.units.SuccessResponse
import app.exception.ErrorDetail
import app.exception.InvalidArgumentException
import logging.Logger2
import sdk.auth.SdkContext
import java.util.concurrent.ConcurrentHashMap

class AckDispatcher(val context: SdkContext) {

    /**
     * Entries are added by callers through this public map; every method here only removes and
     * completes them.
     */
    val pendingRequests = ConcurrentHashMap<String, PendingRequest>()

    /**
     * Returns true only if the id was still pending; an unknown or already settled id returns
     * false and leaves the command untouched.
     */
    fun acknowledge(requestId: String, ackedCommand: ReceiveSBCommand): Boolean {
        val pendingRequest = pendingRequests.remove(requestId)
        pendingRequest?.let { request ->
            if (ackedCommand.requestId.isNullOrEmpty()) {
                // Gives the ack a request id before it is wrapped, so the success response never
                // carries a null or empty one.
                ackedCommand.ensureRequestId()
            }

            // Only acks add the id to the context's handled set; errors and disconnects don't
            // record it.
            context.handledRequestIds.add(requestId)
            val response = SuccessResponse(ackedCommand)
            // Passing true as the cancelled flag stops the request's timeout timer as cancelled
            // before the handler gets the response.
            request.complete(response, true)
            return true
        }

        return false
    }

    /**
     * An id that isn't pending is ignored without error, though the log line is still written.
     */
    fun handleError(error: ErrorDetail, requestId: String) {
        Logger2.logFormatted(">> AckDispatcher::error($requestId)")
        val pendingRequest = pendingRequests.remove(requestId)
        pendingRequest?.complete(
            ErrorResponse(error, false),
            true
        )
    }

    fun onSocketDisconnected() {
        Logger2.logFormatted(">> AckDispatcher::socketDisconnected")
        val pendingRequests = pendingRequests
        // Iterates over a snapshot so entries can be removed while looping; requests with
        // ackRequired false stay in the map.
        val requests = pendingRequests.values.toList()
        requests.filter { it.ackRequired }.forEach {
            // Removing again by id means a request acked or failed concurrently after the snapshot
            // is not completed a second time; the error code is 0.
            pendingRequests.remove(it.requestId)?.let { request ->
                request.complete(
                    ErrorResponse(
                        InvalidArgumentException(
                            "Request[${request.requestName}] was interrupted before receiving ack" +
                                    " from the server. Maybe the connection was closed.",
                            0
                        ),
                        false
                    ),
                    true
                )
            }
        }
    }
}
