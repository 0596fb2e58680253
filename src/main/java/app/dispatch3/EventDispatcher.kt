/*
 * Fans each command out to registered listeners, giving every listener its own single-thread
 * executor so its events run in order and apart from the others. addListener and removeListener
 * change the map under a lock on it, and dispatch2 copies the map under that same lock before
 * submitting one task per listener. A blocking dispatch then waits at most ten seconds on a latch
 * that is handed to every task.
 */
package app.dispatch3

import app.dispatch2.TaskRunnable
import app.tasks2.ChannelTasks
import logging.Logger2
import app.units.NamedThreadFactory2
import app.protocol.CommandPayload
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit

class EventDispatcher {
    val executors: ConcurrentHashMap<EventListener, ExecutorService> = ConcurrentHashMap()

    fun dispatch2(command: CommandPayload, isBlocking: Boolean = false) {
        val timeout = TimeUnit.SECONDS.toMillis(10)
        var currentExecutors: Map<EventListener, ExecutorService>

        // The copy lets listeners be added or removed while a dispatch iterates, without changing
        // which listeners this command reaches.
        synchronized(executors) {
            currentExecutors = executors.toMap()
        }
        Logger2.logFormatted(buildString {
            append("dispatch(command: ").append(command::class.java).append(  " listeners: ")
            append(currentExecutors.keys.joinToString())
        })

        // Only a blocking dispatch waits for the listeners; otherwise the latch starts at zero
        val latch = CountDownLatch(if (isBlocking) currentExecutors.size else 0)
        for (entry in currentExecutors) {
            val executor = entry.value
            // A listener whose executor is unavailable or rejects the task has the latch counted
            // down here, so a blocking wait does not stall on it.
            if (ChannelTasks.isAvailable(executor)) {
                try {
                    val task = TaskRunnable(entry, command, latch, 20)
                    ChannelTasks.execute(executor, task)
                } catch (e: RejectedExecutionException) {
                    latch.countDown()
                }
            } else {
                latch.countDown()
            }
        }

        try {
            // Returns after 10,000 ms even if tasks are still running, and returns at once when
            // the count started at zero.
            latch.await(timeout, TimeUnit.MILLISECONDS)
        } catch (ex: InterruptedException) {
            Logger2.logThrowableWithTag(Logger2.defaultTag, ex)
        }
    }

    /**
     * A listener already in the map keeps its executor, and no second thread is created for it.
     */
    fun addListener(eventListener: EventListener) {
        if (executors.containsKey(eventListener)) {
            return
        }

        synchronized(executors) {
            val name = "el-$eventListener"
            val executor = Executors.newSingleThreadExecutor(NamedThreadFactory2(name))
            executors[eventListener] = executor
        }
    }

    /**
     * An unknown listener changes nothing; otherwise its executor is shut down, which takes no new
     * tasks but lets already queued ones finish.
     */
    fun removeListener(eventListener: EventListener) {
        synchronized(executors) {
            val removed = executors.remove(eventListener)
            removed?.let { executorService ->
                if (!executorService.isShutdown) {
                    executorService.shutdown()
                }
            }
        }
    }
}
