/*
 * Wraps another ApiClient so that requests sharing a dedup key within a time window share one call
 * and its result. Each key maps to an OngoingRequest holding a start time and a FutureTask.
 * Callers find or create that entry under a lock on the map, then run the task and wait on it
 * outside the lock. The window is read from the provider on each use, so a change applies to the
 * next send. A window of 0 or a request without a key goes straight to the wrapped client.
 */
package socket

import com.google.gson.JsonObject
import app.exception.ErrorDetail
import logging.Logger2
import requests.ApiRequest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.FutureTask

/**
 * Dedups the same [ApiRequest].
 */
internal class ApiRequestDeduplicator(
    val apiClient: ApiClient,
    val maxCacheIntervalProvider: () -> Any?,
) : ApiClient {

    val ongoingRequests = ConcurrentHashMap<String, OngoingRequest>()

    override fun send(_request: ApiRequest, sessionKey: String?): JsonObject {
        Logger2.logDebugMessage(
            "send(request: ${_request.javaClass.simpleName}, " +
                "key: ${_request.dedupKey}, " +
                "interval: ${dedupInterval}, " +
                "skipApiDedup: ${_request.skipApiDedup})"
        )
        if (dedupInterval == 0L) {
            return apiClient.send(_request, sessionKey)
        }

        val requestKey = (_request.dedupKey ?: return apiClient.send(_request, sessionKey))

        val pendingRequest = synchronized(ongoingRequests) {
            val toCancel = ongoingRequests[requestKey]
            toCancel?.let { request ->
                val elapsedTime = (System.currentTimeMillis() - request.requestedAt)
                // Entries expire only when the same key is sent again, and finished ones are kept
                // until then. For example, with a 1000 ms window, sends at t=0 and t=400 share one
                // result, while a send at t=1200 drops the old entry and makes a new call.
                if (elapsedTime > dedupInterval) {
                    Logger2.logDebugMessage(
                        "send(request: ${_request.javaClass.simpleName} removed expired request"
                    )
                    ongoingRequests.remove(requestKey)
                }
            }

            val request = ongoingRequests[requestKey]
            // With skipApiDedup a new call is made, and its task replaces the stored one, so later
            // callers share the newer call.
            if (request != null && _request.skipApiDedup.not()) {
                Logger2.logDebugMessage(
                    "send(request: ${_request.javaClass.simpleName}) has cached request"
                )
                request
            } else {
                Logger2.logDebugMessage(
                    "send(request: ${_request.javaClass.simpleName}) creates new ongoing request"
                )
                val task = FutureTask {
                    apiClient.send(_request, sessionKey)
                }
                OngoingRequest(System.currentTimeMillis(), task).also {
                    ongoingRequests[requestKey] = it
                }
            }
        }

        try {
            // A FutureTask runs at most once. The first caller does the work on its own thread,
            // other calls to run return at once, and get blocks until the result or failure is
            // ready.
            pendingRequest.future.run()
            return pendingRequest.future.get()
        } catch (e: Exception) {
            val cause = e.cause
            // An ErrorDetail thrown by the wrapped client arrives as the cause and is rethrown
            // unchanged; anything else is wrapped with code 0. A failure is also shared with every
            // caller inside the window.
            throw (cause as? ErrorDetail) ?: ErrorDetail(0, e)
        }
    }

    override fun evictAllConnections() {
        apiClient.evictAllConnections()
    }

    override var baseUrl: String
        get() = apiClient.baseUrl
        set(value) {
            apiClient.baseUrl = value
        }

    override fun cancelAllRequests() {
        Logger2.logDebugMessage(">> ApiRequestDeduplicator::cancelAllRequests()")
        // Clearing under the lock keeps this from interleaving with send's check-and-put; callers
        // already holding a task still wait on it.
        synchronized(ongoingRequests) {
            ongoingRequests.clear()
        }

        apiClient.cancelAllRequests()
    }

    val dedupInterval: Long
        get() {
            // A null or non-positive provider value disables dedup.
            val interval = maxCacheIntervalProvider() as Long? ?: return 0L
            if (interval <= 0L) {
                return 0L
            }

            // Positive values below 50 are raised to 50, so 10 becomes 50 while 200 stays 200.
            return interval.coerceAtLeast(50L)
        }
}
