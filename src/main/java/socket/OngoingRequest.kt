package socket

import com.google.gson.JsonObject
import java.util.concurrent.FutureTask

/**
 * This class holds an ongoing request.
 * @param requestedAt Time of the request in milliseconds.
 * @param future The Future task corresponding to the request
 */
data class OngoingRequest(val requestedAt: Long, val future: FutureTask<JsonObject>)
