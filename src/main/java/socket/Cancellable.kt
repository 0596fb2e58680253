package socket

import app.units.ApiResponse

/** Gets the answer to a request sent over the socket or REST: a SuccessResponse or an ErrorResponse. */
fun interface Cancellable {
    fun onResponse(response: ApiResponse)
}
