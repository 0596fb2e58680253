package session

import client.PostRequest

/** A POST that runs under a session's request id, so it can be found (and cancelled) while under way. */
interface SessionRequest : PostRequest {
    val requestId: String
}
