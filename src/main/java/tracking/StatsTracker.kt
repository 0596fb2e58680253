package tracking

import app.dispatch3.EventListener
import app.protocol.CommandPayload
import app.units.NamedThreadFactory2
import command.CommandHandler
import command.LogoutCommand
import logging.Logger2
import sdk.auth.AuthLambda
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Hands what the connection layer tracks (the commands it receives and the connection's events) to the
 * chat layer's listeners (a [CommandHandler] or an [EventListener]), each on its own thread in the order
 * tracked.
 */
class StatsTracker {
    private val executors = ConcurrentHashMap<Any, ExecutorService>()

    fun subscribe(listener: Any) {
        executors.computeIfAbsent(listener) { Executors.newSingleThreadExecutor(NamedThreadFactory2("el-$it")) }
    }

    fun unsubscribe(listener: Any) {
        executors.remove(listener)?.shutdown()
    }

    /**
     * A command goes to every listener; anything else is only logged ([isError]: a failure event). A logout
     * returns once every listener has handled it (10 s at most), so a next user's login comes after it.
     */
    fun track(payload: Any, isError: Boolean) {
        Logger2.logFormatted("track(${payload.javaClass.simpleName}, isError: $isError)")
        if (payload !is CommandPayload) return
        val latch = CountDownLatch(if (payload is LogoutCommand) executors.size else 0)
        for ((listener, executor) in executors) {
            if (executor.isShutdown) {
                latch.countDown()
                continue
            }
            executor.execute {
                val done = AuthLambda(6, latch)
                when (listener) {
                    is CommandHandler -> listener.onEvent2(payload, done)
                    is EventListener -> listener.onEvent3(payload, done)
                }
            }
        }
        latch.await(10, TimeUnit.SECONDS)
    }
}
