package app.channel.callbacks

import app.channel.callbacks.BaseCollection
import app.connection.Authenticated
import app.connection.Authenticating
import app.connection.ConnectionClosed
import app.connection.ConnectionLost
import app.connection.LoggedOut
import app.connection.Reconnect
import app.dispatch3.DispatchListener
import app.protocol.CommandPayload
import app.log.Logger2
import app.channel.callbacks.GapFillTask as NoMessages
import app.tasks2.ChannelTasks
import sdk.auth.AuthLambda

internal class ConnectionStateHandler(
    private val collection: BaseCollection
) : DispatchListener {

    /**
     * authLambda runs after every event type, so the dispatch chain goes on whatever the branch
     * does.
     */
    override fun onEvent(event: CommandPayload, authLambda: AuthLambda) {
        when (event) {
            is Authenticated -> {
                Logger2.verbose(">> BaseMessageCollection::onAuthenticated()")
                Logger2.debug("prefetchMessagesOnReconnect: ${collection.isReversed}, hasNext: ${collection.hasNext}")
                // Unless isReversed is set, reconnecting marks newer messages as possibly missing,
                // so hasNext is forced on.
                if (!collection.isReversed) {
                    collection.hasNext = true
                }
                // The catch-up task runs only after initialization; before that the collection has
                // no state to refresh.
                if (collection.isInitialized) {
                    ChannelTasks.runOn(
                        collection.writeExecutor,
                        NoMessages(collection, 0)
                    )
                }
            }
            is LoggedOut -> {
                Logger2.verbose(">> BaseMessageCollection::onDisconnected(), logout: true")
                // Logout and a lost connection both stop the timeout scheduler, so no timeouts
                // fire while offline.
                collection.stopTimeoutScheduler()
            }
            is ConnectionLost, is ConnectionClosed -> {
                Logger2.verbose(">> BaseMessageCollection::onDisconnected(), logout: false")
                collection.stopTimeoutScheduler()
            }
            is Authenticating, is Reconnect -> {
                val fromReconnect: Boolean = event is Reconnect
                Logger2.verbose(">> BaseMessageCollection::onAuthenticating(), fromReconnect$fromReconnect")
            }
        }
        authLambda()
    }
}
