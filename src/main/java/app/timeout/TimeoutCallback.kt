package app.timeout

import app.channel.callbacks.BaseCollection
import app.log.Logger2
import app.units.ResponseHandler

/**
 * What a collection's timer runs when it fires (kind 3: the current user's mute has ended, so the
 * collection's [callback] checks the channel's mute state again).
 */
class TimeoutCallback(private val kind: Int, private val collection: BaseCollection, private val callback: ResponseHandler) : Runnable {
    override fun run() {
        Logger2.debug("${collection.className} timeout($kind) fired")
        callback.run()
    }
}
