/*
 * Declares the chat data operations (paged channel listing, single channel lookup, multipart
 * upload and chat token fetch), each a suspend call returning the raw Retrofit Response, so
 * callers must check status and body themselves.
 */
package com.rendania.rendania.data

import com.rendania.rendania.data.dto.ChannelsDto
import com.rendania.rendania.data.dto.SendbirdTokenDto
import com.rendania.rendania.model.Channel
import com.rendania.rendania.model.UploadDto
import com.rendania.rendania.model.UploadMetaData

import java.io.File

import retrofit2.Response as J_2

interface ChatDataSource {
    suspend fun getChannels(nextKey: String?, pageSize: Int, phoneNo: String): J_2<ChannelsDto>
    suspend fun getChannel(channelUrl: String): J_2<Channel>
    suspend fun upload(uploadMetaData: UploadMetaData, uploadFiles: List<File>): J_2<UploadDto>
    suspend fun getSendbirdToken(userId: String): J_2<SendbirdTokenDto>
}
