package q7

import app.units.NamedThreadFactory2
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** How long a [TimeoutLatch] waits, in seconds. */
class LatchTimeout(val seconds: Long)

/** A [TimeoutLatch]'s wait ran out. */
class LatchTimeoutException(message: String) : Exception(message)

/**
 * A one-shot latch whose [await] gives up after [timeout] with [LatchTimeoutException]. Its [executor]
 * is the thread a waiter's work may run on; the waiter shuts it down when done.
 */
class TimeoutLatch(val name: String, val timeout: LatchTimeout) {
    private val latch = CountDownLatch(1)

    val executor = Executors.newSingleThreadExecutor(NamedThreadFactory2(name))

    fun countDown() {
        latch.countDown()
    }

    fun await() {
        if (!latch.await(timeout.seconds, TimeUnit.SECONDS)) {
            throw LatchTimeoutException("$name timed out after ${timeout.seconds}s")
        }
    }
}
