/*
 * Drives ChatActivity under Robolectric against an in-process AppBackend and the chat server that
 * ChatServerSupport provides, checking both the view model's uiState and the Compose semantics
 * tree. Each test signs in with signInAsTheMainPage, opens channel ch_1 and waits with await for
 * the first load. It then acts through semantics actions, ChatViewModelCallbacks,
 * server.postMessage or activity results. Its assertions cover the server's stored messages and
 * readAt map, notifications, dialogs and toasts. The helpers nodes, step, tapInMenu and
 * pickFromMenu find and tap nodes across the activity's content and its popup windows, and
 * stopBackend shuts the backend down after every test.
 */
package com.rendania.rendania.ui.chat

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.content.FileProvider
import app.chat.ChannelHandler
import app.chat.ChatViewModelCallbacks
import app.web.SendbirdSetupCoroutine
import backend.AppBackend
import chat.ChatServerSupport
import com.rendania.rendania.R
import com.rendania.rendania.model.Chat
import com.rendania.rendania.ui.IntroActivity
import com.rendania.rendania.model.Content
import com.rendania.rendania.ui.album.AlbumActivity
import com.rendania.rendania.utils.toJson
import kr.co.rendania.zdpermission.ZPermissionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.awt.image.BufferedImage
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration
import javax.imageio.ImageIO

/** The conversation: ChatActivity with channel_url, against the stand-in backend and chat server. */
@RunWith(RobolectricTestRunner::class)
class ChatActivityTest : ChatServerSupport() {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own
     * AppBackend, which stopBackend shuts down afterwards.
     */
    private val backend = AppBackend()

    @After
    fun stopBackend() = backend.stop()

    /** U1 signed in as the main page does it (SendbirdSetupCoroutine: the backend's chat token), [before] run, then the chat with P1 opened. */
    private fun open(before: () -> Unit = {}): ChatActivity {
        val app = RuntimeEnvironment.getApplication()
        signInAsTheMainPage(backend, unreadCount = 1)
        // [before] runs after sign-in but before the activity is built, so any messages or read
        // marks it adds are already on the server when the conversation first loads.
        before()

        // The channel_url extra names the channel to load, and setup() takes the activity through
        // create, start and resume.
        return Robolectric.buildActivity(ChatActivity::class.java,
            Intent(app, ChatActivity::class.java).putExtra("channel_url", "ch_1")).setup().get()
    }

    @Test
    fun opensTheChannelAndItsMessages() {
        val activity = open()

        // The first page of messages arrives asynchronously, so the test polls until it lands;
        // otherwise the checks below would see an empty list.
        await { activity.viewModel.uiState.value.chats.isNotEmpty() }
        assertEquals("Room", activity.viewModel.uiState.value.channel.channelName)
        // ch_1 starts with the single message "hello"; the chats list keeps the newest message
        // first, as the later tests show.
        assertEquals(listOf("hello"), activity.viewModel.uiState.value.chats.map { it.message })
        assertTrue(nodes(activity).map { text(it) }.containsAll(listOf("Room", "hello")))

        // Taps the node carrying the close label. Finishing must hand back RESULT_OK with the same
        // channel_url, which is what the caller reads to update that channel's row.
        nodes(activity).first { text(it) == "\ub2eb\uae30" }.config[SemanticsActions.OnClick].action!!()
        assertTrue(activity.isFinishing)
        assertEquals(listOf(Activity.RESULT_OK, "ch_1"), listOf(shadowOf(activity).resultCode, shadowOf(activity).resultIntent.getStringExtra("channel_url")))
    }

    @Test
    fun sendsATextThatShowsAndTheServerKeeps() {
        val activity = open()
        await { activity.viewModel.uiState.value.chats.isNotEmpty() }

        // SetText types into the input field; idling the main looper lets the new text reach the
        // state the send button reads.
        nodes(activity).first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString("hi there"))
        shadowOf(Looper.getMainLooper()).idle()
        nodes(activity).first { text(it) == "\uc804\uc1a1" }.config[SemanticsActions.OnClick].action!!()

        // The test waits for both the server, which now holds "hello" plus the new message, and
        // the UI, whose newest chat is the sent text, because the send and the list update arrive
        // separately.
        await { server.channels["ch_1"]!!.messages.size == 2 && activity.viewModel.uiState.value.chats.first().message == "hi there" }
        assertEquals("hi there", server.channels["ch_1"]!!.messages.last().get("message").asString)
        // one's own (the chat user id the sign-in kept), the partner's not
        assertEquals(listOf(true, false), activity.viewModel.uiState.value.chats.map { it.isMe })
        assertTrue(nodes(activity).any { text(it) == "hi there" })
    }

    @Test
    fun thePartnersMessageShowsLiveAndIsMarkedRead() {
        val activity = open()
        await { activity.viewModel.uiState.value.chats.isNotEmpty() }
        // the conversation loads again (its channel fetched anew): the earlier collection delivers no more
        ChannelHandler(activity.viewModel, 0).onResult(null)
        await { activity.viewModel.uiState.value.chats.isNotEmpty() }

        // postMessage returns the stored message as JSON, and its created_at is the time that U1's
        // read mark must reach.
        val sent = server.postMessage("ch_1", "P1", "are you there?").get("created_at").asLong

        await { activity.viewModel.uiState.value.chats.firstOrNull()?.message == "are you there?" }
        // Runs about 200 ms of queued main-looper work so that any extra delivery would already be
        // in the list before the exact two-message check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(listOf("are you there?", "hello"), activity.viewModel.uiState.value.chats.map { it.message })
        // Marking the message read moves U1's readAt to at least the message's created_at; a
        // missing entry counts as 0 and keeps the wait going.
        await { (server.channels["ch_1"]!!.readAt["U1"] ?: 0L) >= sent }
        assertTrue(nodes(activity).any { text(it) == "are you there?" })
    }

    @Test
    fun thePartnersMessageStillShowsAfterTheScreenTurns() {
        val app = RuntimeEnvironment.getApplication()
        signInAsTheMainPage(backend, unreadCount = 1)
        val controller = Robolectric.buildActivity(ChatActivity::class.java,
            Intent(app, ChatActivity::class.java).putExtra("channel_url", "ch_1")).setup()
        await { controller.get().viewModel.uiState.value.chats.isNotEmpty() }
        // recreate() replaces the activity as a configuration change does; controller.get() then
        // returns the new instance, which must still receive messages posted afterwards.
        controller.recreate()

        server.postMessage("ch_1", "P1", "still there?")
        await { controller.get().viewModel.uiState.value.chats.firstOrNull()?.message == "still there?" }
    }

    @Test
    fun ownMessagesThePartnerReadShowNoUnreadMarkWhenOpened() {
        val activity = open {
            // P1 read U1's first message, not its second
            server.channels["ch_1"]!!.readAt["P1"] = server.postMessage("ch_1", "U1", "at ten?").get("created_at").asLong
            server.postMessage("ch_1", "U1", "or eleven?")
        }

        // There are three messages: "hello" plus the two U1 posted in [before]. "at ten?" has
        // created_at equal to P1's readAt and counts as read, while "or eleven?" was posted later
        // and does not, so the read boundary includes equal times.
        await { activity.viewModel.uiState.value.chats.size == 3 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(listOf("or eleven?" to false, "at ten?" to true), activity.viewModel.uiState.value.chats.filter { it.isMe }.map { it.message to it.isRead })
        // the "1" shows in its row's (clickable) node, beside the message
        assertEquals(1, nodes(activity).count { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "1" } == true })
    }

    @Test
    fun sendsAPickedFileThatShowsAndTheServerKeeps() {
        val activity = open()
        await { activity.viewModel.uiState.value.chats.isNotEmpty() }
        val dir = RuntimeEnvironment.getApplication().filesDir
        val contract = File(dir, "contract.txt").apply { writeText("the contract") }
        // The callbacks object built with 1 takes a list of URIs, the form a file pick delivers;
        // the one built with 0 in the other file takes a text.
        val pick = ChatViewModelCallbacks(activity.viewModel, 1)

        // A FileProvider URI makes the view model read the file through the content resolver, as
        // it would a picked document.
        pick(listOf(FileProvider.getUriForFile(activity, "com.rendania.rendania.fileprovider", contract)))
        await { server.channels["ch_1"]!!.messages.size == 2 }
        val sent = server.channels["ch_1"]!!.messages.last()
        // chatFiles holds the uploaded bytes; single() also proves that exactly one upload
        // happened.
        assertEquals("the contract", String(backend.chatFiles.values.single()))
        assertTrue(File(RuntimeEnvironment.getApplication().cacheDir, "contract.txt").exists())
        // The upload's metadata carries the signed-in chat user id U1.
        assertTrue(backend.chatUploadMetaData.single().contains("\"chatId\":\"U1\""))
        // This file is sent with custom_type "01", while the camera photo in a later test is sent
        // with "00"; the name comes from the original file.
        assertEquals(listOf("FILE", "01", "contract.txt"), listOf(sent.get("type").asString, sent.get("custom_type").asString,
            sent.getAsJsonObject("file").get("name").asString))
        // The UI's newest chat becomes a FileChat carrying the same custom type as the server
        // copy.
        await { (activity.viewModel.uiState.value.chats.first() as? Chat.FileChat)?.customType == "01" }
        assertTrue(nodes(activity).any { text(it) == "contract.txt" })
    }

    @Test
    fun aMessageInAnotherChannelPostsANotificationThatOpensIt() {
        val activity = open()
        await { activity.viewModel.uiState.value.chats.isNotEmpty() }
        // Two more channels pair U1 with other partners while ch_1 stays open.
        server.createChannel("ch_2", false, "U1", "P2")
        server.createChannel("ch_3", false, "U1", "P3")

        server.postMessage("ch_2", "P2", "new job")
        val manager = shadowOf(activity.getSystemService(NotificationManager::class.java))
        await { manager.allNotifications.isNotEmpty() }
        val first = manager.allNotifications.single()
        // savedIntent is the intent wrapped by the notification's PendingIntent: it targets
        // IntroActivity with the channel that received the message.
        val opens = shadowOf(first.contentIntent).savedIntent
        assertEquals(IntroActivity::class.java.name, opens.component!!.className)
        assertEquals("ch_2", opens.getStringExtra("channel_url"))
        // a message in a third channel posts its own; the older notification still opens its channel
        server.postMessage("ch_3", "P3", "one more")
        // The second channel's message adds its own notification instead of replacing the first,
        // so the count reaches 2.
        await { manager.allNotifications.size == 2 }
        // Sending the older PendingIntent after the second notification was posted must still
        // deliver ch_2, so posting the newer one did not overwrite its extras.
        first.contentIntent.send()
        assertEquals("ch_2", shadowOf(activity).nextStartedActivity.getStringExtra("channel_url"))
    }

    @Test
    fun sendsAPhotoTakenWithTheCameraAsAnImage() {
        val activity = open()
        await { activity.viewModel.uiState.value.chats.isNotEmpty() }
        // With the camera permission granted up front, the menu item goes straight to the capture
        // intent instead of the permission screen used in the next test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)

        val shot = pickFromMenu(activity, "\uce74\uba54\ub77c")
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.action)
        // EXTRA_OUTPUT is the URI under the app's FileProvider authority where the capture must
        // write its image.
        val uri = shot.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.rendania.rendania.fileprovider", uri.authority)
        // The test plays the camera's part: it writes a 4×3 JPEG to that URI, then returns
        // RESULT_OK with no data, as a capture given EXTRA_OUTPUT does.
        activity.contentResolver.openOutputStream(uri)!!.use { ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        shadowOf(activity).receiveResult(shot, Activity.RESULT_OK, null)

        await { server.channels["ch_1"]!!.messages.size == 2 }
        val sent = server.channels["ch_1"]!!.messages.last()
        // The photo is sent with custom_type "00", and its file name is the last path segment of
        // the output URI.
        assertEquals(listOf("FILE", "00", uri.lastPathSegment), listOf(sent.get("type").asString, sent.get("custom_type").asString,
            sent.getAsJsonObject("file").get("name").asString))
    }

    @Test
    fun aRefusedCameraShowsWhatTheRequestSays() {
        val activity = open()
        val app = RuntimeEnvironment.getApplication()
        await { activity.viewModel.uiState.value.chats.isNotEmpty() }
        // The camera permission is not granted here, so the tap starts the permission activity;
        // step runs tasks until that start is recorded.
        tapInMenu(activity, "\uce74\uba54\ub77c")
        step { shadowOf(app).peekNextStartedActivity() != null }

        // Builds that permission activity from the recorded intent and reports the camera as
        // denied for request code 1.
        Robolectric.buildActivity(ZPermissionActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            .onRequestPermissionsResult(1, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        // The denial must surface as an alert whose title and message are the two permission
        // strings from resources.
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(listOf(app.getString(R.string.permission_access_required), app.getString(R.string.permission_camera_description)),
            listOf(dialog.title.toString(), dialog.message.toString()))
    }

    @Test
    fun refusesAnAlbumPickOverTenMegabytes() {
        val activity = open()
        await { activity.viewModel.uiState.value.chats.isNotEmpty() }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // sparse: the length is set, no 10 MB written
        val big = File(RuntimeEnvironment.getApplication().filesDir, "big.jpg").apply { RandomAccessFile(this, "rw").use { it.setLength(10L * 1024 * 1024 + 1) } }

        val album = pickFromMenu(activity, "\uc568\ubc94")
        assertEquals(AlbumActivity::class.java.name, album.component!!.className)
        // the album hands back content URIs
        val picked = FileProvider.getUriForFile(activity, "com.rendania.rendania.fileprovider", big).toString()
        // The album result carries a JSON list of Content whose path is the content URI string.
        // The file is 10 × 1024 × 1024 + 1 = 10,485,761 bytes, one byte over 10,485,760, so the
        // size check must refuse it.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, Intent().putExtra("contents", listOf(Content(path = picked)).toJson()))

        // The test waits for the refusal toast, whose text is compared exactly.
        await { ShadowToast.getTextOfLatestToast() == "\ucca8\ubd80\ud30c\uc77c\uc758 \ud06c\uae30\uac00 \uc11c\ubc84\uc5d0\uc11c \ud5c8\uc6a9\ud558\ub294 \ud06c\uae30(10MB)\ubcf4\ub2e4 \ud07d\ub2c8\ub2e4." }
        // The refusal comes before any upload: isUploading ends false and the backend received no
        // file.
        assertEquals(false, activity.viewModel.uiState.value.isUploading)
        assertTrue(backend.chatFiles.isEmpty())
        // the progress bar's last frame, so that no frame is left pending for the next test's screen
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps "+" and then [label] in its menu: the activity that starts for a result. */
    private fun pickFromMenu(activity: ChatActivity, label: String): Intent {
        // Waits until the result-bound activity has started and the menu label is gone, so the
        // popup has closed before the caller looks up nodes again.
        tapInMenu(activity, label)
        step { shadowOf(activity).peekNextStartedActivityForResult() != null && nodes(activity).none { text(it) == label } }
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    /** Taps "+" and then [label] in its menu. */
    private fun tapInMenu(activity: ChatActivity, label: String) {
        // "+" opens the menu as a popup whose items compose over later frames, so step waits until
        // the label appears before tapping it.
        nodes(activity).first { text(it) == "+" }.config[SemanticsActions.OnClick].action!!()
        step { nodes(activity).any { text(it) == label } }
        nodes(activity).first { text(it) == label }.config[SemanticsActions.OnClick].action!!()
    }

    /** Runs the main looper's tasks one by one until [condition] holds (the open menu's popup asks for every frame: it never idles). */
    private fun step(condition: () -> Boolean) {
        // Runs at most 1000 tasks, one per check; idle() cannot be used because the popup keeps
        // requesting frames. If the condition still fails, the assert ends the test instead of
        // hanging.
        repeat(1000) { if (!condition()) shadowOf(Looper.getMainLooper()).runOneTask() }
        assertTrue(condition())
    }

    /** The semantics of the screen and of its open menu (a popup window the activity's window manager holds). */
    private fun nodes(activity: ChatActivity): List<SemanticsNode> {
        // The Compose root that exposes semantics sits two levels under android.R.id.content.
        val compose = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0)
        // Popups are views added through the activity's window manager; filtering on context keeps
        // only this activity's popups, and each popup's first child is its own Compose root.
        val popups = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views.filter { it.context === activity }
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return (listOf(compose) + popups.map { (it as ViewGroup).getChildAt(0) }).flatMap { all((it as ViewRootForTest).semanticsOwner.rootSemanticsNode) }
    }

    /**
     * Joins all text segments of a node and gives "" for nodes with no Text, so label comparisons
     * never meet null.
     */
    private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString("") ?: ""
}
