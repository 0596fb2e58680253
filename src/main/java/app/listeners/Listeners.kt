package app.listeners

import app.exception.ErrorDetail
import app.handler.CancellationHandler
import app.tasks.ClientContext

/**
 * Tells every waiting connect callback the outcome ([user] or [error]), posted through [context], and
 * empties the list so each hears it once.
 */
fun MutableList<CancellationHandler>.notifyListeners(context: ClientContext, user: Any?, error: ErrorDetail?) {
    val handlers = toList()
    clear()
    context.postAction { handlers.forEach { it.onResult(user, error) } }
}
