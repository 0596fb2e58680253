package chat

import android.app.Activity
import android.os.Looper
import app.handler.CancellationHandler
import chat.init.SendbirdChat
import chatserver.ChatServer
import com.rendania.rendania.utils.EmptyUtils
import com.rendania.rendania.utils.ReadStatusHelper
import org.junit.After
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.auth.AuthClient
import settings.InitParams

/**
 * The chat SDK against the stand-in chat server on loopback: initialized as ReadStatusHelper.init does it
 * (local caching on) with the stand-in's API host, logged in through AuthClient.connect with its websocket host.
 */
abstract class ChatServerSupport {
    val server: ChatServer = ChatServer(APP_ID).start()

    val authClient: AuthClient
        get() = SendbirdChat.getInstance(true).config.authClient as AuthClient

    fun init() {
        // the Application's own init (the app id and hosts of the settings) ends first, so this one replaces it whole
        SendbirdChat.initExecutor?.submit {}?.get()
        var ready = false
        SendbirdChat.init(InitParams(APP_ID, RuntimeEnvironment.getApplication(), true, apiHost = server.apiHost())
            .also { it.wsHost = server.wsHost() },
            object : EmptyUtils {
                override fun onInitSucceed() {
                    ready = true
                }
            })
        await { ready }
        // the app signs the chat in from a screen: an activity started tells the SDK the app is in the foreground
        Robolectric.buildActivity(Activity::class.java).setup()
    }

    /** Logs [userId] in with its access token, as the app does; the connect handler's user (or error). */
    fun connect(userId: String, token: String = "token-$userId"): Any? {
        server.accessTokens[userId] = "token-$userId"
        var result: Any? = null
        SendbirdChat.connect(userId, token, CancellationHandler { user, e -> result = e ?: user })
        await { result != null }
        return result
    }

    /** Runs the main looper (where the SDK's callbacks land) until [condition] holds, 10 s at most. */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @After
    fun stop() {
        ReadStatusHelper.clear()
        server.stop()
    }

    companion object {
        const val APP_ID = "stand-in-app"
    }
}
