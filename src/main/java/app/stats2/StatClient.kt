/*
 * Holds a stat client's configuration, optional storage and handler, and enabled flag, along with
 * a single-threaded scheduled executor on a named thread and an atomic started flag.
 */
package app.stats2

import app.stats.StatConfigType
import app.units.NamedThreadFactory2
import app.units.ScheduledRunner
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class StatClient(
    val statConfigType: StatConfigType,
    val storage: StatClientStorage?,
    val handler: ((Any?) -> Any?)?,
    val enabled: Boolean,
) {
    val executor =
        ScheduledRunner(
            Executors.newSingleThreadScheduledExecutor(
                NamedThreadFactory2("sc-sw")
            )
        )

    val started = AtomicBoolean()
}
