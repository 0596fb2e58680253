/*
 * Holds one request awaiting an ack and starts a 30-second Operation as soon as it is built. The
 * Operation's callback stops the timer with false. complete stops the timer with the given
 * cancelled flag, then passes the response to the handler.
 */
package socket

import app.units.ApiResponse
import app.units.Operation
import java.util.concurrent.TimeUnit

class PendingRequest(
    ackDispatcher: AckDispatcher,
    val requestId: String,
    responseHandler: Cancellable,
    val requestName: String,
    val ackRequired: Boolean,
) {
    val timeoutTimer: Operation

    val responseHandler = responseHandler

    init {
        // The ack is awaited for 30 seconds.
        val timeout = TimeUnit.SECONDS.toMillis(30L)
        timeoutTimer = Operation(
            "arm-rh",
            timeout,
            timeout,
            false,
            { _ -> timeoutTimer.stop(false) },
            null
        )
        timeoutTimer.start()
    }

    fun complete(res: ApiResponse, cancelled: Boolean) {
        timeoutTimer.stop(cancelled)
        responseHandler.onResponse(res)
    }
}
