package connection

import android.content.Context
import app.protocol.CommandPayload
import app.tasks.DisconnectReason
import command.CommandHandler
import command.LogoutCommand
import events.LogoutEvent
import events.SocketEvent
import logging.Logger2
import push.UserProfile
import sdk.auth.SdkContext
import sync.SyncPreferences
import util.JsonUtils
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The connection layer's memory of the user: the user the last login saved (with local caching), which a
 * connect may go on with offline, and the connection's events not yet handed on ([eventQueue]).
 */
class ConnectionManager(
    val context: Context,
    val sdkContext: SdkContext,
    val commandHandler: CommandHandler,
) {
    /** The connection's events, kept until the layer above takes them or the SDK is torn down. */
    class EventQueue {
        private val entries = ConcurrentLinkedQueue<SocketEvent>()

        fun add(event: SocketEvent) {
            entries.add(event)
        }

        /** Takes every event kept, oldest first. */
        fun drainEntries(): List<SocketEvent> = generateSequence { entries.poll() }.toList()
    }

    val eventQueue = EventQueue()

    /** The user the last login saved, or null when none was. */
    internal fun loadSession(): UserProfile? {
        val json = SyncPreferences.SESSION.getString("KEY_CURRENT_USER")?.let { JsonUtils.asJsonObjectOrNull(it) } ?: return null
        return UserProfile(sdkContext, json)
    }

    /** Goes on with the saved user (an offline login); false when there is none. */
    fun setUserInfoFromCache(): Boolean {
        val user = sdkContext.currentUser ?: loadSession() ?: return false
        sdkContext.currentUser = user
        return true
    }

    /**
     * A session or connection command the auth client hands over (they reach [commandHandler], the auth
     * client, from there, so nothing is handed back): a logout forgets the saved user.
     */
    fun handleCommand(command: CommandPayload) {
        Logger2.logFormatted("handleCommand($command)")
        if (command is LogoutCommand) SyncPreferences.SESSION.putString("KEY_CURRENT_USER", null)
    }

    /** An event of the connection; a logout forgets the saved user. */
    fun handleEvent(event: SocketEvent) {
        Logger2.logFormatted("handleEvent($event)")
        if (event is LogoutEvent) SyncPreferences.SESSION.putString("KEY_CURRENT_USER", null)
        eventQueue.add(event)
    }

    /** Reconnects the current connection ([reason]: why it was asked); [done] runs once it is asked for. */
    fun reconnect(reason: DisconnectReason, done: () -> Unit) {
        Logger2.logFormatted("reconnect($reason)")
        sdkContext.requestQueue.connection?.let { connection ->
            connection.executor.execute { connection.reconnect() }
        }
        done()
    }
}
