package com.rendania.rendania.ui.chat

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.content.FileProvider
import app.chat.ChatViewModelCallbacks
import app.web.SendbirdSetupCoroutine
import backend.AppBackend
import chat.ChatServerSupport
import com.rendania.rendania.model.Chat
import com.rendania.rendania.ui.IntroActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The conversation (issue 9 jobs 2-5): ChatActivity with channel_url, against the stand-in backend and chat server. */
@RunWith(RobolectricTestRunner::class)
class ChatActivityTest : ChatServerSupport() {
    private val backend = AppBackend()

    @After
    fun stopBackend() = backend.stop()

    /** U1 signed in as the main page does it (SendbirdSetupCoroutine: the backend's chat token), then the chat with P1 opened. */
    private fun open(): ChatActivity {
        val app = RuntimeEnvironment.getApplication()
        signInAsTheMainPage(backend, unreadCount = 1)

        return Robolectric.buildActivity(ChatActivity::class.java,
            Intent(app, ChatActivity::class.java).putExtra("channel_url", "ch_1")).setup().get()
    }

    @Test
    fun opensTheChannelAndItsMessages() {
        val activity = open()

        await { activity.viewModel.uiState.value.chats.isNotEmpty() }
        assertEquals("Room", activity.viewModel.uiState.value.channel.channelName)
        assertEquals(listOf("hello"), activity.viewModel.uiState.value.chats.map { it.message })
        assertTrue(nodes(activity).map { text(it) }.containsAll(listOf("Room", "hello")))
    }

    @Test
    fun sendsATextThatShowsAndTheServerKeeps() {
        val activity = open()
        await { activity.viewModel.uiState.value.chats.isNotEmpty() }

        nodes(activity).first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString("hi there"))
        shadowOf(Looper.getMainLooper()).idle()
        nodes(activity).first { text(it) == "\uc804\uc1a1" }.config[SemanticsActions.OnClick].action!!()

        await { server.channels["ch_1"]!!.messages.size == 2 && activity.viewModel.uiState.value.chats.first().message == "hi there" }
        assertEquals("hi there", server.channels["ch_1"]!!.messages.last().get("message").asString)
        assertTrue(nodes(activity).any { text(it) == "hi there" })
    }

    @Test
    fun thePartnersMessageShowsLiveAndIsMarkedRead() {
        val activity = open()
        await { activity.viewModel.uiState.value.chats.isNotEmpty() }

        val sent = server.postMessage("ch_1", "P1", "are you there?").get("created_at").asLong

        await { activity.viewModel.uiState.value.chats.first().message == "are you there?" }
        await { (server.channels["ch_1"]!!.readAt["U1"] ?: 0L) >= sent }
        assertTrue(nodes(activity).any { text(it) == "are you there?" })
    }

    @Test
    fun sendsAPickedFileThatShowsAndTheServerKeeps() {
        val activity = open()
        await { activity.viewModel.uiState.value.chats.isNotEmpty() }
        val dir = RuntimeEnvironment.getApplication().filesDir
        val contract = File(dir, "contract.txt").apply { writeText("the contract") }
        val pick = ChatViewModelCallbacks(activity.viewModel, 1)

        pick(listOf(FileProvider.getUriForFile(activity, "com.rendania.rendania.fileprovider", contract)))
        await { server.channels["ch_1"]!!.messages.size == 2 }
        val sent = server.channels["ch_1"]!!.messages.last()
        assertEquals("the contract", String(backend.chatFiles.values.single()))
        assertEquals(listOf("FILE", "01", "contract.txt"), listOf(sent.get("type").asString, sent.get("custom_type").asString,
            sent.getAsJsonObject("file").get("name").asString))
        await { (activity.viewModel.uiState.value.chats.first() as? Chat.FileChat)?.customType == "01" }
        assertTrue(nodes(activity).any { text(it) == "contract.txt" })
    }

    @Test
    fun aMessageInAnotherChannelPostsANotificationThatOpensIt() {
        val activity = open()
        await { activity.viewModel.uiState.value.chats.isNotEmpty() }
        server.createChannel("ch_2", false, "U1", "P2")

        server.postMessage("ch_2", "P2", "new job")
        val manager = shadowOf(activity.getSystemService(NotificationManager::class.java))
        await { manager.allNotifications.isNotEmpty() }
        val opens = shadowOf(manager.allNotifications.single().contentIntent).savedIntent
        assertEquals(IntroActivity::class.java.name, opens.component!!.className)
        assertEquals("ch_2", opens.getStringExtra("channel_url"))
    }

    private fun nodes(activity: ChatActivity): List<SemanticsNode> {
        val compose = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0)
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return all((compose as ViewRootForTest).semanticsOwner.rootSemanticsNode)
    }

    private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString("") ?: ""
}
