package io.channel.plugin.android.network

import C5.K_2
import Fc.b_2
import Wc.a_2
import com.dordavel.channel.plugin.android.AppResources
import com.dordavel.channel.plugin.android.ChannelIO
import com.dordavel.channel.plugin.android.util.ParseUtils
import io.channel.plugin.android.network.interceptor.LanguageInterceptor
import io.channel.plugin.android.network.interceptor.RetrofitInterceptor
import io.channel.plugin.android.network.interceptor.ServerTimeInterceptor
import io.channel.plugin.android.network.interceptor.UserAgentInterceptor
import tc.u_2
import tc.v_2

/**
 * Builds one shared HTTP client and three API proxies; every proxy goes through the same
 * interceptor chain.
 */
object ApiService {

    private val loggingInterceptor: b_2 = b_2().apply {
        c = 1
    }

    /**
     * Interceptors run in the order added, so language, session and user-agent headers are set
     * before the server-time and logging steps see the request.
     */
    private val client: v_2 = v_2(u_2().apply {
        a(LanguageInterceptor())
        a(RetrofitInterceptor())
        a(UserAgentInterceptor())
        a(ServerTimeInterceptor())
        a(loggingInterceptor)
    })

    /**
     * Each base URL is read once, when the object first loads; a later change to the endpoint
     * resource or app context has no effect.
     */
    val frontApi: ChannelApi = K_2(12).apply {
        k(getFrontBaseUrl())
        g = client
        // Fails at object initialisation if the custom Gson is unavailable, so no proxy is ever
        // built without the converter.
        val customGson = ParseUtils.getCustomGson() ?: throw NullPointerException("gson == null")
        val gsonConverterFactory = a_2(customGson)
        (r as ArrayList<Any?>).add(BaseRepoConverterFactory(gsonConverterFactory))
    }.r().b(ChannelApi::class.java) as ChannelApi

    val appStoreApi: AppStoreApi = K_2(12).apply {
        k(getAppStoreBaseUrl())
        g = client
        val customGson = ParseUtils.getCustomGson() ?: throw NullPointerException("gson == null")
        val gsonConverterFactory = a_2(customGson)
        (r as ArrayList<Any?>).add(BaseRepoConverterFactory(gsonConverterFactory))
    }.r().b(AppStoreApi::class.java) as AppStoreApi

    val documentApi: DocumentApi = K_2(12).apply {
        k(getDocumentBaseUrl())
        g = client
        val customGson = ParseUtils.getCustomGson() ?: throw NullPointerException("gson == null")
        val gsonConverterFactory = a_2(customGson)
        (r as ArrayList<Any?>).add(BaseRepoConverterFactory(gsonConverterFactory))
    }.r().b(DocumentApi::class.java) as DocumentApi

    /**
     * Falls back to the public endpoint when no app context is set yet, so early access still
     * yields a usable URL.
     */
    private fun getAppStoreBaseUrl() =
        ChannelIO.getAppContext()?.getString(AppResources.string.app_store_api_endpoint)
            ?: "https://app-store-api.channel.io"


    private fun getDocumentBaseUrl() =
        ChannelIO.getAppContext()?.getString(AppResources.string.document_api_endpoint)
            ?: "https://document-api.channel.io"


    private fun getFrontBaseUrl() =
        ChannelIO.getAppContext()?.getString(AppResources.string.api_endpoint)
            ?: "https://api.channel.io"
}
