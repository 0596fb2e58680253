/*
 * Exercises the chat SDK core against ChatServer: init, websocket login, switching users, pings
 * and reconnects, an error frame and REST session keys. Results are read from SendbirdChat, from
 * the AuthClient that ChatServerSupport exposes and from the server's records of sessions, frames
 * and calls.
 */
package chat

import app.exception.ErrorDetail
import app.protocol.CommandPayload
import app.request.groupchannel.GroupChannelRequest
import chat.init.SendbirdChat
import com.rendania.rendania.utils.ReadStatusHelper
import command.CommandHandler
import command.LogoutCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import q7.ResponseSuccess
import sdk.auth.ConnectionState

/** The chat SDK's core through SendbirdChat, AuthClient and ReadStatusHelper against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatSdkCoreTest : ChatServerSupport() {

    @Test
    fun initCallsTheHandlerBackWithTheSdkReady() {
        init()

        assertTrue(SendbirdChat.isInitialized)
        // After init, the REST transport's base URL is the server's API host.
        assertEquals(server.apiHost(), authClient.getRequestQueue().transport.baseUrl)
    }

    @Test
    fun connectLogsInOverTheWebsocketWithASessionKey() {
        init()

        // connect returns the handler's error when there is one, so a result that is not an
        // ErrorDetail means the login succeeded.
        assertFalse(connect("u1") is ErrorDetail)
        assertEquals("u1", SendbirdChat.sessionOrNull?.data?.userId)
        assertEquals(ConnectionState.OPEN, authClient.getConnectionState())
        // The server maps each session key it issued to a user; the SDK's current key must map to
        // u1.
        assertEquals("u1", server.sessions[authClient.sdkContext.sessionToken])
    }

    @Test
    fun connectingAsAnotherUserKeepsThatUsersLogin() {
        server.createChannel("ch2", false, "u2")
        init()
        connect("u1")
        // a listener slow to take u1's logout still takes it before u2 logs in (ChatSession's blanks the session)
        var u2LoggedInFirst: Boolean? = null
        // On the logout command, the listener sleeps 500 ms and then records whether the server
        // already has a session for u2; false means u2 had not logged in during that delay.
        val slowListener = object : CommandHandler {
            override fun onCommand(command: CommandPayload) {
                if (command !is LogoutCommand) return
                Thread.sleep(500)
                u2LoggedInFirst = server.sessions.containsValue("u2")
            }
        }
        // Subscribed before the second connect so it sees the logout that switching users
        // produces, and unsubscribed as soon as that connect returns.
        authClient.statsTracker.subscribe(slowListener)

        // u1's connection, released, does nothing more: u2's session key and socket stay
        assertFalse(connect("u2") is ErrorDetail)
        authClient.statsTracker.unsubscribe(slowListener)
        assertEquals(false, u2LoggedInFirst)
        var channel: Any? = null
        ReadStatusHelper.getChannel2("ch2", { channel = it }, { channel = it })
        await { channel != null }
        // ch2's only member is u2. The fetch must not fail, and the SDK's key must belong to u2.
        assertFalse(channel is ErrorDetail)
        assertEquals("u2", server.sessions[authClient.sdkContext.sessionToken])
    }

    @Test
    fun pingsKeepTheSocketAndADroppedOrExpiredSessionComesBack() {
        // A one-second interval makes PING frames appear well within await's 10 s limit.
        server.pingIntervalSeconds = 1
        init()
        connect("u1")
        await { server.frames.any { it.startsWith("PING") } }

        server.dropConnections("u1")
        // After the drop the server holds two sessions for u1, the first and the one from
        // reconnecting, and the state is OPEN again.
        await { server.sessions.values.count { it == "u1" } == 2 && authClient.getConnectionState() == ConnectionState.OPEN }

        // EXPR: the SDK logs in again for a new key
        val expired = authClient.sdkContext.sessionToken
        server.expireSession("u1")
        // The wait ends when the SDK's key differs from the expired one and the server maps the
        // new key to u1.
        await { authClient.sdkContext.sessionToken.let { it != expired && server.sessions[it] == "u1" } }
    }

    @Test
    fun anErrorFrameReachesTheCallerAsTheSdkException() {
        server.createChannel("ch1", false, "u1")
        init()
        connect("u1")
        var error: Any? = null
        // Waiting until the server has seen a call makes sure this fetch reached it before ch1 is
        // removed.
        ReadStatusHelper.getChannel2("ch1", { }, { error = it })
        await { server.calls.isNotEmpty() }
        server.channels.remove("ch1")

        // READ for a channel the server no longer has: EROR 400201
        ReadStatusHelper.markAsRead("ch1", { error = "read" }, { error = it })
        await { error != null }
        assertEquals(400201, (error as ErrorDetail).code)
    }

    @Test
    fun restRequestsCarryTheSessionKeyAndRefreshAnExpiredOne() {
        server.createChannel("ch1", false, "u1", "u2")
        init()
        connect("u1")

        val answer = authClient.getRequestQueue().execute(GroupChannelRequest("ch1", true, false, false))
        // member_count 2 reflects ch1's two members, u1 and u2.
        assertEquals(2, ((answer as ResponseSuccess).value).get("member_count").asInt)

        // the key expires without EXPR: the request gets 400309, the SDK gets a new key and asks again
        val old = authClient.sdkContext.sessionToken
        // The key is removed on the server only, so the SDK still holds it and sends the next
        // request with it.
        server.sessions.remove(old)
        assertTrue(authClient.getRequestQueue().execute(GroupChannelRequest("ch1", true, false, false)) is ResponseSuccess)
        assertNotEquals(old, authClient.sdkContext.sessionToken)
        // Three GETs in all: the first request, the refused one and its retry with the new key.
        assertEquals(3, server.calls.count { it == "GET /v3/group_channels/ch1" })
    }
}
