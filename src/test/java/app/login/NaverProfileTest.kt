/*
 * Builds the app's login repository over a Retrofit NaverApi aimed at a local AppBackend, then
 * asks for the profile twice. A token the backend holds an account for yields result code 00, with
 * that account's fields mapped into naverUserDto. An unknown token gets HTTP 401. The backend is
 * stopped in finally, so its server goes down even when an assertion fails.
 */
package app.login

import backend.AppBackend
import com.rendania.rendania.data.LoginRepositoryImpl
import com.rendania.rendania.data.RemoteLoginDataSource
import kotlinx.coroutines.runBlocking
import network.NaverApi
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The Naver profile: NaverApi through Retrofit, as the app's Naver client builds it, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class NaverProfileTest {

    private fun repository(backend: AppBackend, token: String): LoginRepositoryImpl {
        // Every request carries the token as a bearer Authorization header; the backend's accounts
        // are keyed by that token, so expired matches none.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
        // Retrofit requires a base URL ending in a slash, so one is appended to the backend's
        // address.
        val api = Retrofit.Builder().baseUrl(backend.url() + "/").addConverterFactory(GsonConverterFactory.create())
            .client(client).build().create(NaverApi::class.java)
        return LoginRepositoryImpl(RemoteLoginDataSource(api))
    }

    @Test
    fun profileOfTheSignedInNaverAccount() = runBlocking {
        val backend = AppBackend()
        backend.snsAccounts["naver-token-1"] = mutableMapOf<String, Any>("id" to "N77", "name" to "Kim", "nickname" to "kim",
            "email" to "kim@example.com", "profile_image" to "http://127.0.0.1/kim.png")
        try {
            val response = repository(backend, "naver-token-1").getNaverProfile()
            val user = response.body()!!.naverUserDto
            assertEquals("00", response.body()!!.resultCode)
            assertEquals("N77", user.id)
            assertEquals("http://127.0.0.1/kim.png", user.profileImage)

            assertEquals(401, repository(backend, "expired").getNaverProfile().code())
        } finally {
            backend.stop()
        }
    }
}
