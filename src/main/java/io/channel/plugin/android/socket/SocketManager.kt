/*
 * Holds at most one socket, replaced on each connect, and moves SocketStore's status through
 * CONNECTING, CONNECTED, READY and DISCONNECTED. Every create, update and delete event goes
 * through handle. handle parses the entity by its type with the custom Gson and writes users,
 * channels, managers and bots into their stores. It passes messages, chats and sessions to
 * ChannelIO's popup, then posts the result on RxBus. connect does nothing until both the socket
 * URL and the jwt are in GlobalStore.
 */
package io.channel.plugin.android.socket

import com.dordavel.channel.plugin.android.ChannelIO
import com.dordavel.channel.plugin.android.enumerate.SocketStatus
import com.dordavel.channel.plugin.android.global.RxBus
import com.dordavel.channel.plugin.android.model.etc.Typing
import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.model.rest.Session
import com.dordavel.channel.plugin.android.model.rest.User
import com.dordavel.channel.plugin.android.model.rest.UserChat
import io.channel.plugin.android.model.socket.UserChatSocketData
import io.channel.plugin.android.model.socket.UserSocketData
import com.dordavel.channel.plugin.android.util.ParseUtils
import io.channel.plugin.android.model.api.Bot
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.api.Manager
import io.channel.plugin.android.model.response.ChatSessionBus
import io.channel.plugin.android.store.BotStore
import io.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.store.GlobalStore
import io.channel.plugin.android.store.ManagerStore
import io.channel.plugin.android.store.SocketStore
import io.channel.plugin.android.store.UserStore
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.engineio.client.transports.Polling
import org.json.JSONObject

/**
 * The realtime connection to the plugin server (socket.io at the socket URL that boot gave):
 * authenticates with the session token, then puts what the server pushes into the stores and on
 * RxBus for the screens.
 */
class SocketManager private constructor() {
    private var socket: Socket? = null

    fun connect() {
        val url = GlobalStore.get().socketUrl.get() ?: return
        val jwt = GlobalStore.get().jwt.get() ?: return
        // Drops the old socket and its listeners first, so the old connection stops feeding the
        // stores.
        disconnect()
        val options = IO.Options().apply {
            // Only HTTP long polling is used, and forceNew keeps this socket from sharing a
            // manager with earlier ones.
            transports = arrayOf(Polling.NAME)
            forceNew = true
        }
        SocketStore.get().socketState.set(SocketStatus.CONNECTING)
        socket = IO.socket(url, options).apply {
            on(Socket.EVENT_CONNECT) {
                SocketStore.get().socketState.set(SocketStatus.CONNECTED)
                // READY follows only when the server answers this authentication, sent with the
                // jwt read when connect ran.
                emit("authentication", JSONObject().put("jwt", jwt))
            }
            on("authenticated") { SocketStore.get().socketState.set(SocketStatus.READY) }
            on("create") { args -> handle(args.firstOrNull() as? JSONObject, false) }
            on("update") { args -> handle(args.firstOrNull() as? JSONObject, false) }
            on("delete") { args -> handle(args.firstOrNull() as? JSONObject, true) }
            on(Socket.EVENT_DISCONNECT) { SocketStore.get().socketState.set(SocketStatus.DISCONNECTED) }
            connect()
        }
    }

    /** Tells the chat's other side that the user started or stopped typing. */
    fun typing(typing: Typing) {
        socket?.emit("typing", JSONObject().put("action", typing.action).put("chatType", typing.chatType).put("chatId", typing.chatId))
    }

    fun disconnect() {
        // Listeners are removed before disconnecting, so this disconnect does not set DISCONNECTED
        // in the store.
        socket?.off()
        socket?.disconnect()
        socket = null
    }

    private fun handle(data: JSONObject?, removed: Boolean) {
        data ?: return
        // Events with no entity object, or with a type not matched below, are dropped without
        // posting anything.
        val entity = data.optJSONObject("entity")?.toString() ?: return
        val gson = ParseUtils.getCustomGson() ?: return
        // A User event is wrapped with no chat, session or writer. A deleted message is still
        // posted but does not pop up. A removed chat or session clears its popup by passing null.
        val event: Any = when (data.optString("type")) {
            "User" -> UserSocketData(gson.fromJson(entity, User::class.java).also { UserStore.get().user.set(it) }, null, null, null, null, null)
            "Channel" -> gson.fromJson(entity, Channel::class.java).also { ChannelStore.get().channelState.set(it) }
            "Manager" -> gson.fromJson(entity, Manager::class.java).also { ManagerStore.get().managers.upsert(it) }
            "Bot" -> gson.fromJson(entity, Bot::class.java).also { BotStore.get().bots.upsert(it) }
            "Message" -> gson.fromJson(entity, Message::class.java).also { if (!removed) ChannelIO.popUp(it) }
            "UserChat" -> UserChatSocketData(gson.fromJson(entity, UserChat::class.java), null, null, null, removed)
                .also { if (removed) ChannelIO.updatePopUp(it.userChat.id, null) }
            "Session" -> ChatSessionBus(gson.fromJson(entity, Session::class.java), removed)
                .also { ChannelIO.updatePopUp(it.session.chatId, it.session.takeUnless { removed }) }
            else -> return
        }
        // Every parsed event, removals included, reaches RxBus only after its store was updated.
        RxBus.send(event)
    }

    companion object {
        private val instance by lazy { SocketManager() }

        @JvmStatic
        fun get(): SocketManager = instance
    }
}
