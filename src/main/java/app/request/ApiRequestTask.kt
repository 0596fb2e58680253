package app.request

import requests.ApiRequest
import app.transport.ChatClient
import socket.Cancellable

/**
 * Sends one REST request through the client on the client's API executor and hands the answer to
 * cancellable; while it runs its requestId (if any) counts as pending.
 */
class ApiRequestTask(
    private val client: ChatClient,
    private val request: ApiRequest,
    private val cancellable: Cancellable?,
    private val requestId: String?,
) : Runnable {
    override fun run() {
        if (requestId != null) client.pendingRequestIds.add(requestId)
        val response = try {
            client.sendApiRequest(request)
        } finally {
            if (requestId != null) client.pendingRequestIds.remove(requestId)
        }
        cancellable?.onResponse(response)
    }
}
