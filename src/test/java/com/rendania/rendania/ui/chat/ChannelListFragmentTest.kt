package com.rendania.rendania.ui.chat

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.app.NotificationManager
import android.webkit.WebView
import app.chat.ChatViewModelCallbacks
import app.web.JsBridge
import backend.AppBackend
import chat.ChatServerSupport
import com.rendania.rendania.R
import com.google.firebase.messaging.RemoteMessage
import com.rendania.rendania.fcm.FPushReceiver
import com.rendania.rendania.ui.IntroActivity
import com.rendania.rendania.ui.MainWebviewActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The main page's chat entries: the chat tab (the page's chat_api, the backend's channels in ChannelListFragment, a tap
 * opens ChatActivity, its result resets the unread count and shows the last message) and a chat push.
 */
@RunWith(RobolectricTestRunner::class)
class ChannelListFragmentTest : ChatServerSupport() {
    private val backend = AppBackend()

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun showsTheBackendsChannelsAndOpensAChat() {
        signInAsTheMainPage(backend, unreadCount = 2)

        // the page's chat_api opens the tab with the chat user id
        val activity = Robolectric.buildActivity(MainWebviewActivity::class.java).setup().get()
        (shadowOf(activity.findViewById<WebView>(R.id.web_view)).getJavascriptInterface("JsBridge") as JsBridge)
            .sendNative("""{"requestType":"chat_api","event":"sendbird_id","data":"U1"}""")
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as ChannelListFragment

        await { fragment.viewModel.uiState.value.channels.isNotEmpty() }
        assertEquals("isLast", fragment.viewModel.uiState.value.nextKey)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // the row shows the channel's name and its unread count
        val row = nodes(fragment).first { SemanticsActions.OnClick in it.config && "Room" in texts(it) }
        assertEquals(listOf("Room", "", "", "2"), texts(row))
        row.config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idle()

        val opened = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ChatActivity::class.java.name, opened.intent.component!!.className)
        assertEquals("ch_1", opened.intent.getStringExtra("channel_url"))
        // the user writes in the chat (its send button's action), then comes back with its channel: marked read, its unread count reset
        val chat = Robolectric.buildActivity(ChatActivity::class.java, opened.intent).setup().get()
        await { chat.viewModel.uiState.value.chats.isNotEmpty() }
        ChatViewModelCallbacks(chat.viewModel, 0)("See you at 10")
        await { chat.viewModel.connection?.lastMessage?.message == "See you at 10" }
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, Intent().putExtra("channel_url", "ch_1"))
        await { fragment.viewModel.uiState.value.channels.first().unreadCount == 0 }
        assertTrue((server.channels["ch_1"]!!.readAt["U1"] ?: 0L) > 0L)
        // the row redrawn without the count, with the message sent last
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(listOf("Room", "See you at 10", ""), texts(nodes(fragment).first { SemanticsActions.OnClick in it.config && "Room" in texts(it) }))
        // the list's last frame, so that no frame is left pending for the next test's screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** A chat push: its notification opens the splash, which hands its channel_url to the main page, which opens the chat. */
    @Test
    fun aChatPushOpensItsChat() {
        signInAsTheMainPage(backend, unreadCount = 1)
        Robolectric.setupService(FPushReceiver::class.java).onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("msg_type", "chat").addData("channel_url", "ch_1").addData("title", "P1").addData("body", "hello").build())
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val intro = Robolectric.buildActivity(IntroActivity::class.java,
            shadowOf(shadowOf(manager).allNotifications.last().contentIntent).savedIntent).setup().get()
        await { shadowOf(intro).peekNextStartedActivity() != null }
        val main = Robolectric.buildActivity(MainWebviewActivity::class.java, shadowOf(intro).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val opened = shadowOf(main).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, opened.component!!.className)
        assertEquals("ch_1", opened.getStringExtra("channel_url"))
        // signed in again as the user the page's sign-in kept: the chat shows its messages
        val chat = Robolectric.buildActivity(ChatActivity::class.java, opened).setup().get()
        await { chat.viewModel.uiState.value.chats.isNotEmpty() }
        // the screen's last frame, so that no frame is left pending for the next test's screen
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A chat message while the main page shows posts its notification, which opens its chat through the splash. */
    @Test
    fun aChatMessageOnTheMainPagePostsANotification() {
        signInAsTheMainPage(backend, unreadCount = 0)
        Robolectric.buildActivity(MainWebviewActivity::class.java).setup()

        server.postMessage("ch_1", "P1", "new job")
        val manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        await { manager.allNotifications.isNotEmpty() }
        val opens = shadowOf(manager.allNotifications.single().contentIntent).savedIntent
        assertEquals(IntroActivity::class.java.name, opens.component!!.className)
        assertEquals("ch_1", opens.getStringExtra("channel_url"))
    }

    private fun nodes(fragment: ChannelListFragment): List<SemanticsNode> {
        val compose = (fragment.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest
        // a layout pass (Robolectric draws no frames): the lazy list composes its rows when measured
        val view = fragment.requireView()
        compose.view.requestLayout()
        view.measure(View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY))
        view.layout(view.left, view.top, view.right, view.bottom)
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return all(compose.semanticsOwner.rootSemanticsNode)
    }

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text) ?: emptyList()).map { it.text } + node.children.flatMap { texts(it) }
}
