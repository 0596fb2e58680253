package network

import okhttp3.Interceptor
import okhttp3.Response

/** Signs each request with the stored token as a bearer token. */
class BearerTokenInterceptor(private val tokenProvider: TokenProvider) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer ${tokenProvider.token}").build())
}
