/*
 * Runs chat-screen flows against the ChatServer from ChatServerSupport: fetching a group channel,
 * paging a message collection, sending text and file messages, receiving a message, marking it
 * read and registering a push token. Each test begins with start. It creates ch1 for u1 and u2 on
 * the server, posts any given messages as u2, initializes the SDK, connects u1 and fetches ch1.
 * Callbacks store results in local vars, and await runs the main looper until they are set.
 */
package chat

import app.channel.GroupChannel
import app.channel.callbacks.SyncStrategy
import app.exception.ErrorDetail
import app.handler.MessageCallback
import app.handler.MessageCollectionInitHandler
import app.handler.UserMessageCallback
import app.message.BaseMessage
import app.message.FileMessage2
import app.message.SendingStatus
import app.message.UserMessage
import chat.init.SendbirdChat
import com.rendania.rendania.model.Chat
import com.rendania.rendania.utils.ReadStatusHelper
import com.sendbird.android.params.FileMessageCreateParams
import com.sendbird.android.params.MessageCollectionCreateParams
import com.sendbird.android.params.MessageListParams
import com.sendbird.android.params.UserMessageCreateParams
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Channels and messages as the chat screens drive them, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatChannelsTest : ChatServerSupport() {

    /**
     * getChannel2 takes a success callback and a failure callback, and both store into channel. A
     * failure value is then rejected by the cast to GroupChannel.
     */
    private fun channel(url: String): GroupChannel {
        var channel: Any? = null
        ReadStatusHelper.getChannel2(url, { channel = it }, { channel = it })
        await { channel != null }
        return channel as GroupChannel
    }

    private fun start(vararg otherMessages: String): GroupChannel {
        // The channel and its messages exist on the server before the SDK connects, so the first
        // fetch finds them.
        server.createChannel("ch1", false, "u1", "u2")
        otherMessages.forEach { server.postMessage("ch1", "u2", it) }
        init()
        connect("u1")
        return channel("ch1")
    }

    @Test
    fun aChannelComesFromTheServerThenFromTheCache() {
        val channel = start()

        assertEquals(listOf("u1", "u2"), channel.members.map { it.data.userId }.sorted())
        // The second fetch's result is dropped. The check is that the server saw only one GET for
        // ch1, so this fetch was answered without a request.
        channel("ch1")
        assertEquals(1, server.calls.count { it == "GET /v3/sdk/group_channels/ch1" })
    }

    @Test
    fun collectionPagesFromTheServerAndIsCachedThenFillsTheGapAfterAReconnect() {
        val channel = start("m1", "m2", "m3")
        // previousResultSize 2 over m1, m2 and m3 gives the last two, m2 and m3.
        val params = MessageListParams().apply { previousResultSize = 2 }
        var api: List<BaseMessage>? = null
        var cached: List<BaseMessage>? = null
        val handler = object : MessageCollectionInitHandler {
            override fun onCacheResult(messages: List<BaseMessage>?, e: ErrorDetail?) { cached = messages }
            override fun onApiResult(messages: List<BaseMessage>?, e: ErrorDetail?) { api = messages }
        }
        // The handler gets both onCacheResult and onApiResult; this first run waits only for the
        // API page.
        SendbirdChat.createMessageCollection(MessageCollectionCreateParams(channel, params)).init(SyncStrategy.CACHE_AND_REPLACE_BY_API, handler)
        await { api != null }
        assertEquals(listOf("m2", "m3"), api!!.map { it.message })

        // api is reset so that the await waits for the second collection's API answer; by then
        // cached holds the page the first collection stored.
        api = null
        SendbirdChat.createMessageCollection(MessageCollectionCreateParams(channel, params)).init(SyncStrategy.CACHE_AND_REPLACE_BY_API, handler)
        await { api != null }
        assertEquals(listOf("m2", "m3"), cached!!.map { it.message })

        // a message sent while the socket is down: the reconnect asks for what it missed
        val before = server.calls.size
        // Dropping u1's socket before posting m4 means the message arrives while u1 is
        // disconnected. The test passes once a messages GET appears among the calls made after
        // before.
        server.dropConnections("u1")
        server.postMessage("ch1", "u2", "m4")
        await { server.calls.drop(before).any { it.startsWith("GET /v3/group_channels/ch1/messages") } }
    }

    @Test
    fun sentMessagesGoFromPendingToSucceededOrFailWithTheServersError() {
        val channel = start()
        var sent: UserMessage? = null
        val pending = channel.messageSender.sendUserMessage(channel, UserMessageCreateParams("hi"), null, UserMessageCallback { m, _ -> sent = m })
        // sendUserMessage returns the message at once as PENDING, before the server answers; the
        // callback later gets the SUCCEEDED one.
        assertEquals(SendingStatus.PENDING, pending.sendingStatus)
        await { sent != null }
        assertEquals(SendingStatus.SUCCEEDED, sent!!.sendingStatus)
        assertEquals("hi", server.channels["ch1"]!!.messages.single().get("message").asString)

        val file = File.createTempFile("plan", ".pdf").apply { writeText("%PDF-1.4 plan") }
        var fileMessage: FileMessage2? = null
        // The server stores the file's exact text, and the message's URL points under the server's
        // /files/ path.
        channel.messageSender.sendFileMessage(channel, FileMessageCreateParams(file), null, MessageCallback { m, _ -> fileMessage = m })
        await { fileMessage != null }
        assertEquals("%PDF-1.4 plan", String(server.files.values.single()))
        assertTrue(fileMessage!!.fileUrl!!.startsWith(server.apiHost() + "/files/"))

        // With u1 muted on the server the next send fails, and the callback's error carries code
        // 900041.
        server.channels["ch1"]!!.muted.add("u1")
        var error: ErrorDetail? = null
        channel.messageSender.sendUserMessage(channel, UserMessageCreateParams("again"), null, UserMessageCallback { _, e -> error = e })
        await { error != null }
        assertEquals(900041, error!!.code)
    }

    @Test
    fun anIncomingMessageReachesTheChannelHandlers() {
        start()
        var received: Chat? = null
        // The handler registered under the key test receives an incoming message as a Chat
        // carrying its text and sender.
        ReadStatusHelper.addChannelHandler("test", { _, chat -> received = chat }, { })

        server.postMessage("ch1", "u2", "hello")
        await { received != null }
        assertEquals("hello", received!!.message)
        assertEquals("u2", received!!.userId)
    }

    @Test
    fun markAsReadClearsTheUnreadCount() {
        val channel = start()
        server.postMessage("ch1", "u2", "hello")
        // The fetched channel object's unread count rises to 1 once the posted message reaches the
        // SDK.
        await { channel.unreadMessageCount == 1 }

        var read: Any? = null
        // Both callbacks store into read, so the cast to GroupChannel below fails if the failure
        // callback ran.
        ReadStatusHelper.markAsRead("ch1", { read = it }, { read = it })
        await { read != null }
        assertEquals(0, (read as GroupChannel).unreadMessageCount)
        // The server records a read time for u1 in ch1.
        assertTrue(server.channels["ch1"]!!.readAt.containsKey("u1"))
    }

    @Test
    fun thePushTokenIsRegisteredForTheUser() {
        start()

        ReadStatusHelper.registerPushToken("fcm-token-1")
        // The server keeps push tokens under a user and token-type key; u1's tokens of the gcm
        // type must include the registered one.
        await { server.pushTokens["u1/gcm"]?.contains("fcm-token-1") == true }
    }
}
