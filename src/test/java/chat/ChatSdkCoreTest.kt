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
}
