package com.rendania.rendania.data

import backend.AppBackend
import com.rendania.rendania.model.UploadMetaData
import java.io.File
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

/** The chat backend through UserApi and the chat repository, as the app builds them, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatBackendTest {

    private val backend = AppBackend()
    private val repository = ChatRepositoryImpl(RemoteChatDataSource(
        Retrofit.Builder().baseUrl(backend.url() + "/").addConverterFactory(GsonConverterFactory.create())
            .build().create(UserApi::class.java)))

    @After
    fun stop() = backend.stop()

    @Test
    fun channelsArePagedByTheirCursor() = runBlocking {
        backend.chatChannelsByMember["M+1"] = (1..3).map {
            mutableMapOf<String, Any>("channelName" to "Room $it", "channelUrl" to "ch_$it", "unreadCount" to it)
        }.toMutableList()

        val first = repository.getChannels(null, 2, "M+1").body()!!
        assertEquals(listOf("ch_1", "ch_2"), first.channelList.map { it.channelUrl })
        val last = repository.getChannels(first.nextKey, 2, "M+1").body()!!
        assertEquals(listOf("ch_3"), last.channelList.map { it.channelUrl })
        assertEquals("isLast", last.nextKey)
        assertEquals(3, repository.getChannel("ch_3").body()!!.unreadCount)
    }

    @Test
    fun uploadSendsTheFilesWithTheirMetadata() = runBlocking {
        val file = File.createTempFile("plan", ".pdf").apply { writeText("%PDF-1.4 plan") }

        val uploads = repository.upload(UploadMetaData("U1", "Room", "ch_1"), listOf(file)).body()!!.uploads

        assertEquals(file.name, uploads.single().fileName)
        assertTrue(backend.chatUploadMetaData.single().contains("\"channelUrl\":\"ch_1\""))
        assertEquals("%PDF-1.4 plan", String(backend.chatFiles.values.single()))
    }
}
