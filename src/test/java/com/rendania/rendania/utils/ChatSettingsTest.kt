/*
 * Checks that the chat connects where the stored settings point. The test gives a local ChatServer
 * a token for u1 and writes that server's app id and hosts through the set helper. It then waits
 * for init work already queued, runs ReadStatusHelper.init, and calls connect. While waiting for
 * the callback it keeps idling the main looper.
 */
package com.rendania.rendania.utils

import android.os.Looper
import chat.init.SendbirdChat
import chatserver.ChatServer
import com.rendania.rendania.db.RendaNiaDBAPIHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's chat init (ReadStatusHelper.init) takes the chat app id and hosts from its settings: the chat signs in at the stand-in they name. */
@RunWith(RobolectricTestRunner::class)
class ChatSettingsTest {
    private val server = ChatServer("settings-app").start()

    @After
    fun stop() {
        // ReadStatusHelper is reached statically, so whatever init set up would outlive this test
        // instance without clear().
        ReadStatusHelper.clear()
        server.stop()
    }

    @Test
    fun theChatSignsInAtTheHostsOfTheSettings() {
        server.accessTokens["u1"] = "token-1"
        RendaNiaDBAPIHelper.set("sendbird_app_id", server.appId)
        RendaNiaDBAPIHelper.set("sendbird_api_host", server.apiHost())
        RendaNiaDBAPIHelper.set("sendbird_ws_host", server.wsHost())
        // get() blocks until the empty task has run; when initExecutor is null the safe calls skip
        // the wait altogether.
        SendbirdChat.initExecutor?.submit {}?.get() // the Application's own init ends first
        ReadStatusHelper.init(RuntimeEnvironment.getApplication())

        var done = false
        var error: Any? = null
        SendbirdChat.connect("u1", "token-1") { _, e -> error = e; done = true }
        // The loop gives up after 10 s without failing by itself: error then stays null, and the
        // session assertion below is what catches the timeout.
        val end = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < end) {
            // Idling the main looper runs anything posted to it while the connect is pending.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertNull(error)
        assertEquals(listOf("u1"), server.sessions.values.toList())
        // Reaches into the chat instance's request transport to confirm that REST calls go to the
        // stored api host.
        assertEquals(server.apiHost(), SendbirdChat.getInstance(true).config.authClient.getRequestQueue().transport.baseUrl)
    }
}
