package app.handler

import app.exception.ErrorDetail

/**
 * A connect call's callback: the connected (or cached) user when there is one, and the error that
 * ended the attempt, if any.
 */
fun interface CancellationHandler {
    fun onResult(user: Any?, error: ErrorDetail?)
}
