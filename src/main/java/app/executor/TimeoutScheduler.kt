package app.executor

import app.units.NamedThreadFactory2
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Runs [task] on its own named thread after [initialDelay] ms, then every [period] ms when
 * [repeat] is set; [data] is what the caller attaches to the timer. cancel stops it.
 */
class TimeoutScheduler(
    private val name: String,
    private val initialDelay: Long,
    private val period: Long,
    private val repeat: Boolean,
    private val task: Runnable,
    val data: Any?
) {
    private var executor: ScheduledExecutorService? = null
    private var future: ScheduledFuture<*>? = null

    @Synchronized
    fun execute() {
        if (future != null) return
        val scheduler = Executors.newSingleThreadScheduledExecutor(NamedThreadFactory2(name))
        executor = scheduler
        future = if (repeat) {
            scheduler.scheduleAtFixedRate(task, initialDelay, period, TimeUnit.MILLISECONDS)
        } else {
            scheduler.schedule(task, initialDelay, TimeUnit.MILLISECONDS)
        }
        // A one-shot timer frees its thread once it has run.
        if (!repeat) scheduler.shutdown()
    }

    @Synchronized
    fun cancel(mayInterrupt: Boolean) {
        future?.cancel(mayInterrupt)
        executor?.shutdownNow()
        future = null
        executor = null
    }

    override fun toString(): String = "TimeoutScheduler(name=$name, delay=$initialDelay, period=$period, repeat=$repeat)"
}
