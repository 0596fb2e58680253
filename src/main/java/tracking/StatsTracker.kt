package tracking

import app.protocol.CommandPayload
import app.units.NamedThreadFactory2
import command.CommandHandler
import logging.Logger2
import sdk.auth.AuthLambda
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Hands what the connection layer tracks (the commands it receives and the connection's events) to the
 * chat layer's handlers, each on its own thread in the order tracked.
 */
class StatsTracker {
    private val executors = ConcurrentHashMap<CommandHandler, ExecutorService>()

    fun subscribe(handler: CommandHandler) {
        executors.computeIfAbsent(handler) { Executors.newSingleThreadExecutor(NamedThreadFactory2("el-$it")) }
    }

    fun unsubscribe(handler: CommandHandler) {
        executors.remove(handler)?.shutdown()
    }

    /** A command goes to every handler; anything else is only logged ([isError]: a failure event). */
    fun track(payload: Any, isError: Boolean) {
        Logger2.logFormatted("track(${payload.javaClass.simpleName}, isError: $isError)")
        if (payload !is CommandPayload) return
        for ((handler, executor) in executors) {
            if (executor.isShutdown) continue
            executor.execute { handler.onEvent2(payload, AuthLambda(6, CountDownLatch(1))) }
        }
    }
}
