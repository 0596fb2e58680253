package chat

import app.exception.ErrorDetail
import app.request.groupchannel.GroupChannelRequest
import chat.init.SendbirdChat
import com.rendania.rendania.utils.ReadStatusHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import q7.ResponseSuccess
import sdk.auth.ConnectionState

/** The chat SDK's core (issue 10 jobs 1-5) through SendbirdChat, AuthClient and ReadStatusHelper against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatSdkCoreTest : ChatServerSupport() {

    @Test
    fun initCallsTheHandlerBackWithTheSdkReady() {
        init()

        assertTrue(SendbirdChat.isInitialized)
        assertEquals(server.apiHost(), authClient.getRequestQueue().transport.baseUrl)
    }

    @Test
    fun connectLogsInOverTheWebsocketWithASessionKey() {
        init()

        assertFalse(connect("u1") is ErrorDetail)
        assertEquals("u1", SendbirdChat.sessionOrNull?.data?.userId)
        assertEquals(ConnectionState.OPEN, authClient.getConnectionState())
        assertEquals("u1", server.sessions[authClient.sdkContext.sessionToken])
    }

    @Test
    fun pingsKeepTheSocketAndADroppedOrExpiredSessionComesBack() {
        server.pingIntervalSeconds = 1
        init()
        connect("u1")
        await { server.frames.any { it.startsWith("PING") } }

        server.dropConnections("u1")
        await { server.sessions.values.count { it == "u1" } == 2 && authClient.getConnectionState() == ConnectionState.OPEN }

        // EXPR: the SDK logs in again for a new key
        val expired = authClient.sdkContext.sessionToken
        server.expireSession("u1")
        await { authClient.sdkContext.sessionToken.let { it != expired && server.sessions[it] == "u1" } }
    }
}
