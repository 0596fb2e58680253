package tracking

import app.dispatch3.EventDispatcher
import app.dispatch3.EventListener
import app.protocol.CommandPayload
import command.LogoutCommand
import logging.Logger2

/**
 * Hands what the connection layer tracks (the commands it receives and the connection's events) to the
 * chat layer's listeners, each on its own thread in the order tracked ([EventDispatcher]).
 */
class StatsTracker {
    private val dispatcher = EventDispatcher()

    fun subscribe(listener: EventListener) = dispatcher.addListener(listener)

    fun unsubscribe(listener: EventListener) = dispatcher.removeListener(listener)

    /**
     * A command goes to every listener; anything else is only logged ([isError]: a failure event). A logout
     * returns once every listener has handled it (10 s at most), so a next user's login comes after it.
     */
    fun track(payload: Any, isError: Boolean) {
        Logger2.logFormatted("track(${payload.javaClass.simpleName}, isError: $isError)")
        if (payload !is CommandPayload) return
        dispatcher.dispatch2(payload, payload is LogoutCommand)
    }
}
