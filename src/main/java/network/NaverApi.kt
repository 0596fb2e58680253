package network

import com.rendania.rendania.data.dto.NaverProfileResponse
import retrofit2.Response
import retrofit2.http.GET

/**
 * The Naver open API: the profile of the member the client's bearer token belongs to.
 */
interface NaverApi {
    @GET("v1/nid/me")
    suspend fun getNaverProfile(): Response<NaverProfileResponse>
}
