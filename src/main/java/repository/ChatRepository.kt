package repository

import com.rendania.rendania.data.dto.ChannelsDto
import com.rendania.rendania.data.dto.SendbirdTokenDto
import com.rendania.rendania.model.Channel
import com.rendania.rendania.model.UploadDto
import com.rendania.rendania.model.UploadMetaData
import java.io.File
import retrofit2.Response

/** The chat backend as the chat screens use it (ChatRepositoryImpl hands each call to its data source). */
interface ChatRepository {
    suspend fun getChannels(nextKey: String?, pageSize: Int, phoneNo: String): Response<ChannelsDto>
    suspend fun getChannel(channelUrl: String): Response<Channel>
    suspend fun upload(uploadMetaData: UploadMetaData, uploadFiles: List<File>): Response<UploadDto>
    suspend fun getSendbirdToken(userId: String): Response<SendbirdTokenDto>
}
