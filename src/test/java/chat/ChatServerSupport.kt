package chat

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.core.SingletonComponent
import app.core.ViewModelComponent
import app.web.SendbirdSetupCoroutine
import backend.AppBackend
import app.handler.CancellationHandler
import chat.init.SendbirdChat
import chatserver.ChatServer
import com.rendania.rendania.RendaniaApplication
import com.rendania.rendania.db.RendaNiaDBAPIHelper
import com.rendania.rendania.ui.MainWebViewViewModel
import com.rendania.rendania.utils.EmptyUtils
import com.rendania.rendania.utils.ReadStatusHelper
import io.channel.com.bumptech.glide.d_2
import kotlinx.coroutines.runBlocking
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

    /**
     * U1 signed in as the main page does it (SendbirdSetupCoroutine: the backend's chat token, the one the chat
     * service issued for U1), with the backend's channel "ch_1" and the chat server's, where P1 said "hello".
     */
    fun signInAsTheMainPage(backend: AppBackend, unreadCount: Int) {
        RendaNiaDBAPIHelper.set("admin_url", backend.url())
        backend.chatChannelsByMember[d_2.f("U1")] = mutableListOf(
            mutableMapOf<String, Any>("channelName" to "Room", "channelUrl" to "ch_1", "unreadCount" to unreadCount))
        backend.chatTokens[d_2.f("U1")] = "token-U1"
        server.accessTokens["U1"] = "token-U1"
        server.createChannel("ch_1", false, "U1", "P1")
        server.postMessage("ch_1", "P1", "hello")
        init()
        val component = (RuntimeEnvironment.getApplication() as RendaniaApplication).generatedComponent() as SingletonComponent
        val main = ViewModelComponent(component, null, SavedStateHandle()).mainWebViewViewModelProvider.get() as MainWebViewViewModel
        runBlocking { SendbirdSetupCoroutine(main, "U1").run() }
        await { SendbirdChat.sessionOrNull?.data?.userId == "U1" }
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
