package app.concurrency

import app.executor.SerialExecutor
import app.units.NamedThreadFactory2
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** Makes the named single-thread executors a message collection writes and fills its gaps on. */
object ExecutorFactory {
    @JvmStatic
    fun create(name: String): SerialExecutor =
        SerialExecutor(ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue(), NamedThreadFactory2(name)))
}
