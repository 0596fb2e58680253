package app.core

import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future

/** An executor whose submitted tasks can all be cancelled at once (a disconnect stops a connect). */
class CancelableExecutor(private val executor: ExecutorService) : ExecutorService by executor {
    private val futures = CopyOnWriteArraySet<Future<*>>()

    override fun <T> submit(task: Callable<T>): Future<T> {
        futures.removeIf { it.isDone }
        return executor.submit(task).also { futures.add(it) }
    }

    fun cancelAll(mayInterruptIfRunning: Boolean) {
        futures.forEach { it.cancel(mayInterruptIfRunning) }
        futures.clear()
    }
}
