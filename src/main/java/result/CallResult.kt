package result

import app.exception.ErrorDetail
import com.rendania.rendania.utils.CallbackPair

/**
 * The outcome of a chat request handed to its callbacks on the main thread (Dispatcher): the value,
 * or the error when there is one. kind names the request (24: getting a channel).
 */
class CallResult(val kind: Int, val value: Any?, val error: ErrorDetail?) : (Any?) -> Unit {
    override fun invoke(handler: Any?) {
        (handler as CallbackPair).onResult(value, error)
    }
}
