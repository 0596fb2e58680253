/*
 * Holds a five-minute idle timeout in milliseconds and one shared single-thread scheduler, whose
 * thread comes from NamedThreadFactory2. Both are created when Timers is first accessed.
 */
package app.sync2

import app.units.NamedThreadFactory2
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object Timers {
    val IDLE_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(5)

    val SCHEDULER: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor(NamedThreadFactory2("vc"))
}
