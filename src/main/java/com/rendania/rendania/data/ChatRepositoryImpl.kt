/*
 * Implements the repository contract by forwarding every call unchanged to the injected
 * ChatDataSource, with no caching, mapping or error handling added. Failed HTTP statuses therefore
 * reach callers inside the Response objects, as the data source returned them.
 */
package com.rendania.rendania.data

import repository.ChatRepository

import com.rendania.rendania.data.dto.ChannelsDto
import com.rendania.rendania.data.dto.SendbirdTokenDto
import com.rendania.rendania.model.Channel
import com.rendania.rendania.model.UploadDto
import com.rendania.rendania.model.UploadMetaData

import java.io.File

import retrofit2.Response as J_2

class ChatRepositoryImpl(private val chatDataSource: ChatDataSource) : ChatRepository {

    override suspend fun getChannels(
        nextKey: String?,
        pageSize: Int,
        phoneNo: String
    ): J_2<ChannelsDto> {
        return chatDataSource.getChannels(nextKey, pageSize, phoneNo)
    }

    override suspend fun getChannel(channelUrl: String): J_2<Channel> {
        return chatDataSource.getChannel(channelUrl)
    }

    override suspend fun upload(
        uploadMetaData: UploadMetaData,
        uploadFiles: List<File>
    ): J_2<UploadDto> {
        // Files are forwarded as the same list. Packing them into multipart parts happens in the
        // data source, not here.
        return chatDataSource.upload(uploadMetaData, uploadFiles)
    }

    override suspend fun getSendbirdToken(userId: String): J_2<SendbirdTokenDto> {
        return chatDataSource.getSendbirdToken(userId)
    }
}
