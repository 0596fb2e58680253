package network

import com.rendania.rendania.data.dto.ChannelsDto
import com.rendania.rendania.data.dto.SendbirdTokenDto
import com.rendania.rendania.model.Channel
import com.rendania.rendania.model.UploadDto
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The chat backend: the member's channels (a page by cursor), one channel, the upload of a message's
 * files with their JSON metadata, and the chat SDK's session token.
 */
interface UserApi {
    @GET("chat/channels")
    suspend fun getChannels(
        @Query("nextKey") nextKey: String?,
        @Query("pageSize") pageSize: Int,
        @Query("phoneNo") phoneNo: String
    ): Response<ChannelsDto>

    @GET("chat/channels/{channelUrl}")
    suspend fun getChannel(@Path("channelUrl") channelUrl: String): Response<Channel>

    @Multipart
    @POST("chat/upload")
    suspend fun upload(
        @Part("metadata") metaData: RequestBody,
        @Part files: List<MultipartBody.Part>
    ): Response<UploadDto>

    @GET("chat/token/{userId}")
    suspend fun getSendbirdToken(@Path("userId") userId: String): Response<SendbirdTokenDto>
}
