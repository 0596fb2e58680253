/*
 * Exercises the chat data path as the app wires it: ChatFlowFactory over ChatRepositoryImpl,
 * RemoteChatDataSource and a Retrofit UserApi aimed at an AppBackend's url(). One test seeds a
 * member's channels, pages through them and fetches one channel. The other uploads a temporary
 * file and inspects what the backend recorded. Each test gets its own backend and repository, and
 * stop tears the backend down after every test.
 */
package com.rendania.rendania.data

import backend.AppBackend
import chat.ChatFlowFactory
import chat.GetChannelsParams
import chat.UploadFilesParams
import com.rendania.rendania.data.dto.ChannelsDto
import com.rendania.rendania.model.Channel
import com.rendania.rendania.model.Upload
import com.rendania.rendania.model.UploadMetaData
import io.channel.com.bumptech.glide.d_2
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.UserApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The chat backend through the chat flows, the repository and UserApi, as the app joins them, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatBackendTest {

    private val backend = AppBackend()
    /**
     * Retrofit requires a base URL ending in a slash, hence the appended "/".
     */
    private val repository = ChatRepositoryImpl(RemoteChatDataSource(
        Retrofit.Builder().baseUrl(backend.url() + "/").addConverterFactory(GsonConverterFactory.create())
            .build().create(UserApi::class.java)))

    @After
    fun stop() = backend.stop()

    @Test
    fun channelsArePagedByTheirCursorForTheEncryptedMember() = runBlocking {
        // The channels are stored under d_2.f("U1"), while the request below passes the plain
        // "U1". Unread counts equal each channel's index, 1 through 21.
        backend.chatChannelsByMember[d_2.f("U1")] = (1..21).map {
            mutableMapOf<String, Any>("channelName" to "Room $it", "channelUrl" to "ch_$it", "unreadCount" to it)
        }.toMutableList()
        // The second argument picks the flow. In this file 1 pages channels, 0 fetches a single
        // channel by URL and 2 uploads files.
        val channels = ChatFlowFactory(repository, 1)

        val first = channels.asFlow(GetChannelsParams("U1", "")).first().getOrThrow() as ChannelsDto
        // With 21 channels seeded, the first page holds 20. Its nextKey is the cursor for the next
        // request.
        assertEquals(20, first.channelList.size)
        val last = channels.asFlow(GetChannelsParams("U1", first.nextKey!!)).first().getOrThrow() as ChannelsDto
        assertEquals(listOf("ch_21"), last.channelList.map { it.channelUrl })
        // The second page holds only ch_21 and marks the end with the nextKey "isLast".
        assertEquals("isLast", last.nextKey)
        val channel = ChatFlowFactory(repository, 0).asFlow("ch_21").first().getOrThrow() as Channel
        // ch_21 was seeded with unreadCount 21.
        assertEquals(21, channel.unreadCount)
    }

    @Test
    fun uploadSendsTheFilesWithTheirMetadata() = runBlocking {
        val file = File.createTempFile("plan", ".pdf").apply { writeText("%PDF-1.4 plan") }
        val params = UploadFilesParams(UploadMetaData("U1", "Room", "ch_1"), listOf(file))

        val uploads = ChatFlowFactory(repository, 2).asFlow(params).first().getOrThrow() as List<*>

        assertEquals(file.name, (uploads.single() as Upload).fileName)
        // The metadata reaches the backend as JSON text, so the channel URL is checked as a
        // serialized field.
        assertTrue(backend.chatUploadMetaData.single().contains("\"channelUrl\":\"ch_1\""))
        assertEquals("%PDF-1.4 plan", String(backend.chatFiles.values.single()))
    }
}
