package app.channel

import app.exception.ErrorDetail
import app.handler.CompletionHandler
import com.rendania.rendania.utils.ErrorListener

/**
 * Hands [exception] to a [CompletionHandler]; other kinds do nothing with it.
 */
class ErrorBroadcast(
    private val exception: ErrorDetail,
    private val kind: Int
) : (Any) -> Unit {
    /**
     * Kinds 0 and 1 behave the same; any other kind only casts to ErrorListener, so a wrong
     * handler type still throws.
     */
    override fun invoke(p1: Any) = when (kind) {
        0 -> (p1 as CompletionHandler).onResult(exception).let {}
        1 -> (p1 as CompletionHandler).onResult(exception).let {}
        else -> (p1 as ErrorListener).let {}
    }
}
