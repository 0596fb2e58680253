package app.tasks2

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit

/**
 * How the SDK hands work to its executors: a missing or shut-down executor drops the task (submit
 * then returns null) instead of throwing.
 */
object ChannelTasks {
    @JvmStatic
    fun <T> submit(executor: ExecutorService?, task: Callable<T>): Future<T>? =
        try { executor?.submit(task) } catch (e: RejectedExecutionException) { null }

    @JvmStatic
    fun submit(executor: ExecutorService?, task: Runnable): Future<*>? =
        try { executor?.submit(task) } catch (e: RejectedExecutionException) { null }

    @JvmStatic
    fun execute(executor: ExecutorService?, task: Runnable) {
        try { executor?.execute(task) } catch (e: RejectedExecutionException) { }
    }

    @JvmStatic
    fun isAvailable(executor: ExecutorService?): Boolean = executor != null && !executor.isShutdown

    /** Stops the executor, dropping its queued tasks, and waits briefly for the running one. */
    @JvmStatic
    fun awaitShutdown(executor: ExecutorService) {
        executor.shutdownNow()
        try {
            executor.awaitTermination(5, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        }
    }

    /** Runs a one-off task on its own named thread. */
    @JvmStatic
    fun startTask(name: String, task: Runnable) {
        Thread(task, name).start()
    }
}
