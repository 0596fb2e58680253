package app.executor

import java.util.concurrent.BlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadPoolExecutor

/**
 * A single worker thread running a message collection's tasks one at a time in submission order
 * ([delegate] is the pool; [getQueue] the tasks still waiting).
 */
class SerialExecutor(val delegate: ThreadPoolExecutor) : ExecutorService by delegate {
    fun getQueue(): BlockingQueue<Runnable> = delegate.queue
}
