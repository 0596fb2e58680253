package response

import app.units.ApiResponse
import socket.Cancellable

/** Told of a request's answer, or that the request timed out first. */
interface ResponseHandler : Cancellable {
    override fun onResponse(response: ApiResponse) {}

    fun onTimeout() {}
}
