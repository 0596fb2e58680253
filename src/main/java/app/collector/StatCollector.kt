package app.collector

import app.stats.Stat2
import app.stats.StatConfigType
import app.units.ApiResponse
import app.units.NamedThreadFactory2
import stats.StatRepository
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The stats of one config type: their repository (collector), the upload they are flushed through
 * (onFlushed) and the worker the delayed sends run on. isFlushing is true while a send is under way.
 */
class StatCollector(
    val type: StatConfigType,
    val collector: StatRepository,
    val onFlushed: (List<Stat2>) -> ApiResponse,
    val isDaily: Boolean,
) {
    val isFlushing = AtomicBoolean(false)

    val sendWorker: ScheduledExecutorService? =
        Executors.newSingleThreadScheduledExecutor(NamedThreadFactory2("st-sw-$type"))

    /** The names the SDK's teardown reads the type and the send worker by. */
    val statConfigType: StatConfigType get() = type
    val executor: ScheduledExecutorService get() = sendWorker!!
    val engine: ScheduledExecutorService get() = sendWorker!!
}
