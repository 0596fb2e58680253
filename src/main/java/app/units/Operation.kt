package app.units

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/** Called when an [Operation] fires, with the data the timer was made with. */
fun interface TimeoutListener {
    fun onTimeout(data: Any?)
}

/**
 * A named timer of the connection layer (ping, pong, request ack): fires [listener] after [delayMs],
 * then every [periodMs] when [repeat]. [stop] cancels it.
 */
class Operation(
    val name: String,
    private val delayMs: Long,
    private val periodMs: Long,
    private val repeat: Boolean,
    private val listener: TimeoutListener,
    private val data: Any?,
) {
    private var future: ScheduledFuture<*>? = null

    @Synchronized
    fun start() {
        if (future != null) return
        val task = Runnable { listener.onTimeout(data) }
        future = if (repeat) {
            scheduler.scheduleAtFixedRate(task, delayMs, periodMs, TimeUnit.MILLISECONDS)
        } else {
            scheduler.schedule(task, delayMs, TimeUnit.MILLISECONDS)
        }
    }

    @Synchronized
    fun stop(mayInterrupt: Boolean) {
        future?.cancel(mayInterrupt)
        future = null
    }

    override fun toString(): String = "Operation(name=$name, delay=$delayMs, period=$periodMs, repeat=$repeat)"

    companion object {
        private val scheduler = Executors.newScheduledThreadPool(1, NamedThreadFactory2("sb-timer"))
    }
}
