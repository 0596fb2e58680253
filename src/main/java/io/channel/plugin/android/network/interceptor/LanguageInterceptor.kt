/*
 * Adds an Accept-Language header, taken from the stored language setting, to each request that
 * lacks one; a header the caller already set is kept as is.
 */
package io.channel.plugin.android.network.interceptor

import io.channel.plugin.android.store.SettingsStore
import okhttp3.Interceptor
import okhttp3.Response

class LanguageInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()

        val newRequest = originRequest.newBuilder()
        if(originRequest.header("Accept-Language") == null) {
            val language = SettingsStore.get().language.get().toString()
            newRequest.header("Accept-Language", language)
        }
        return chain.proceed(newRequest.build())
    }
}
