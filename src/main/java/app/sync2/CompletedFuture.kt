/*
 * A Future that is done from construction: it never cancels, and both get calls return the held
 * value at once, ignoring any timeout.
 */
package app.sync2

import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

class CompletedFuture(private val value: Any?) : Future<Any?> {

    override fun cancel(mayInterruptIfRunning: Boolean) = false

    override fun isCancelled() = false

    override fun isDone() = true

    override fun get(): Any? = value

    override fun get(timeout: Long, unit: TimeUnit): Any? = value
}
