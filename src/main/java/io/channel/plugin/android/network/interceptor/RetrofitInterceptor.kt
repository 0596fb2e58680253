/*
 * Attaches the stored JWT as the x-session header on every request; when no token is stored, the
 * request goes out unchanged.
 */
package io.channel.plugin.android.network.interceptor

import io.channel.plugin.android.store.GlobalStore
import okhttp3.Interceptor
import okhttp3.Response

class RetrofitInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()

        val newRequest = originRequest.newBuilder()
        GlobalStore.get().jwt.get()?.let { session ->
            newRequest.header("x-session", session)
        }
        return chain.proceed(newRequest.build())
    }
}
