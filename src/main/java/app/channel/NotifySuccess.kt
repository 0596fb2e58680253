package app.channel

import app.handler.CompletionHandler
import app.units.ErrorResponse

/** Tells a completion handler its request succeeded. */
object NotifySuccess : (CompletionHandler) -> Unit {
    override fun invoke(handler: CompletionHandler) = handler.onResult(null)
}

/** Kind 0: tells a completion handler its request failed with the server's error. */
class NotifyFailure(private val result: ErrorResponse, private val kind: Int) : (CompletionHandler) -> Unit {
    override fun invoke(handler: CompletionHandler) = handler.onResult(result.exception)
}
