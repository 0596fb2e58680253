package common

import app.units.NamedThreadFactory2
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The SDK's worker executors. */
object ThreadFactories {
    /** A single-thread executor whose thread is named after [name]. */
    fun createExecutor(name: String): ExecutorService = Executors.newSingleThreadExecutor(NamedThreadFactory2(name))
}
