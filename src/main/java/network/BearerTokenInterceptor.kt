package network

import okhttp3.Interceptor
import okhttp3.Response

/** Sends each Naver API call with the signed-in account's token (TokenProvider) as its bearer token. */
class BearerTokenInterceptor(private val tokenProvider: TokenProvider) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer " + tokenProvider.token()).build())
}
