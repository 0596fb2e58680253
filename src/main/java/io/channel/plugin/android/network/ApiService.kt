/*
 * Builds one shared OkHttp client and three Retrofit service proxies that differ only in base URL
 * and service interface. Every request from any of the three passes through the same interceptor
 * chain: language, session, user-agent, server-time sync, then logging. Each Retrofit instance
 * parses bodies with the custom Gson from ParseUtils, wrapped in BaseRepoConverterFactory, so that
 * any converted response that is a BaseRepo gets update() called. Base URLs come from string
 * resources when an app context is available and fall back to built-in defaults otherwise. The
 * object's fields initialize on first access, so the context must already be set by then for the
 * resource values to apply.
 */
package io.channel.plugin.android.network

import com.dordavel.channel.plugin.android.R as AppResources
import com.dordavel.channel.plugin.android.ChannelIO
import com.dordavel.channel.plugin.android.util.ParseUtils
import io.channel.plugin.android.network.interceptor.LanguageInterceptor
import io.channel.plugin.android.network.interceptor.RetrofitInterceptor
import io.channel.plugin.android.network.interceptor.ServerTimeInterceptor
import io.channel.plugin.android.network.interceptor.UserAgentInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiService {

    private val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BASIC
    }

    /**
     * Interceptors run in the order they are added, so logging comes last and sees each request
     * with the headers the earlier interceptors set.
     */
    private val client: OkHttpClient = OkHttpClient.Builder().apply {
        addInterceptor(LanguageInterceptor())
        addInterceptor(RetrofitInterceptor())
        addInterceptor(UserAgentInterceptor())
        addInterceptor(ServerTimeInterceptor())
        addInterceptor(loggingInterceptor)
    }.build()

    val frontApi: ChannelApi = Retrofit.Builder().apply {
        baseUrl(getFrontBaseUrl())
        client(client)
        // A null Gson throws inside the object's initializer, so initialization of all of
        // ApiService fails, not just this one API.
        val customGson = ParseUtils.getCustomGson() ?: throw NullPointerException("gson == null")
        val gsonConverterFactory = GsonConverterFactory.create(customGson)
        addConverterFactory(BaseRepoConverterFactory(gsonConverterFactory))
    }.build().create(ChannelApi::class.java)

    val appStoreApi: AppStoreApi = Retrofit.Builder().apply {
        baseUrl(getAppStoreBaseUrl())
        client(client)
        val customGson = ParseUtils.getCustomGson() ?: throw NullPointerException("gson == null")
        val gsonConverterFactory = GsonConverterFactory.create(customGson)
        addConverterFactory(BaseRepoConverterFactory(gsonConverterFactory))
    }.build().create(AppStoreApi::class.java)

    val documentApi: DocumentApi = Retrofit.Builder().apply {
        baseUrl(getDocumentBaseUrl())
        client(client)
        val customGson = ParseUtils.getCustomGson() ?: throw NullPointerException("gson == null")
        val gsonConverterFactory = GsonConverterFactory.create(customGson)
        addConverterFactory(BaseRepoConverterFactory(gsonConverterFactory))
    }.build().create(DocumentApi::class.java)

    /**
     * Read once, when the field that uses it is initialized, so a later change of context does not
     * affect the instance already built.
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
