/*
 * Declares the REST endpoints as a Retrofit service of suspend functions and exposes them as
 * static methods that turn each call into an Rx Observable, mostly wrapped in an ApiRequest. Every
 * call runs in one shared IO coroutine scope whose SupervisorJob keeps one failed call from
 * cancelling the others. The Retrofit service is built lazily on first use, with an OkHttp client
 * carrying four interceptors and a Gson converter wrapped by BaseRepoConverterFactory. The
 * available-languages call is reached only through LegacyApi.
 */
package com.dordavel.channel.plugin.android.global

import com.dordavel.channel.plugin.android.ChannelIO
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.model.bundle.LoungeBundleState
import com.dordavel.channel.plugin.android.model.repo.BootRepo
import com.dordavel.channel.plugin.android.model.repo.LoungeMediaRepo
import com.dordavel.channel.plugin.android.model.repo.LoungeRepo
import com.dordavel.channel.plugin.android.model.repo.MessagesRepo
import com.dordavel.channel.plugin.android.model.repo.UserChatRepo
import com.dordavel.channel.plugin.android.model.repo.UserChatsRepo
import com.dordavel.channel.plugin.android.model.repo.UserRepo
import com.dordavel.channel.plugin.android.model.rest.AppMessengerUri
import com.dordavel.channel.plugin.android.model.rest.Language
import com.dordavel.channel.plugin.android.network.ApiRequest
import com.dordavel.channel.plugin.android.util.ParseUtils
import io.channel.plugin.android.extension.suspendToObservable
import io.channel.plugin.android.model.response.ChannelOperationsResponse
import io.channel.plugin.android.model.response.OperatorsResponse
import io.channel.plugin.android.network.BaseRepoConverterFactory
import io.channel.plugin.android.network.interceptor.LanguageInterceptor
import io.channel.plugin.android.network.interceptor.RetrofitInterceptor
import io.channel.plugin.android.network.interceptor.ServerTimeInterceptor
import io.channel.plugin.android.network.interceptor.UserAgentInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

/**
 * The plugin's REST calls that screens bind to (boot, lounge, user chats, settings).
 */
object Api {
    interface Service {
        @POST("/front/v6/elastic/plugins/{pluginKey}/boot")
        suspend fun boot(@Path("pluginKey") pluginKey: String, @Body body: Map<String, String>): BootRepo

        @GET("/front/v6/channels/{channelId}/lounge")
        suspend fun getLounge(@Path("channelId") channelId: String, @Query("page") page: String?): LoungeRepo

        /**
         * A list query is sent as one parameter per element, so ["A", "B"] becomes
         * types=A&types=B.
         */
        @GET("/front/v6/channels/{channelId}/lounge-media")
        suspend fun getLoungeMedia(@Path("channelId") channelId: String, @Query("types") types: List<String>): LoungeMediaRepo

        /**
         * A null since is left out of the query.
         */
        @GET("/front/v6/user-chats")
        suspend fun getUserChats(
            @Query("sortOrder") sortOrder: String,
            @Query("since") since: String?,
            @Query("limit") limit: Int,
        ): UserChatsRepo

        @POST("/front/v6/channels/{channelId}/user-chats")
        suspend fun createUserChat(@Path("channelId") channelId: String): UserChatRepo

        @GET("/front/v6/user-chats/{chatId}")
        suspend fun getUserChat(@Path("chatId") chatId: String): UserChatRepo

        @GET("/front/v6/user-chats/{chatId}/messages")
        suspend fun getMessages(@Path("chatId") chatId: String, @Query("sortOrder") sortOrder: String): MessagesRepo

        @POST("/front/v6/user-chats/{chatId}/messages")
        suspend fun sendMessage(@Path("chatId") chatId: String, @Body body: Map<String, String>): MessagesRepo

        /**
         * These answers are read into untyped maps; callers of read2, leaveUserChat and readAll
         * see them only as Any.
         */
        @PUT("/front/v6/user-chats/{chatId}/messages/read")
        suspend fun read(@Path("chatId") chatId: String): Map<String, Any?>

        @DELETE("/front/v6/user-chats/{chatId}")
        suspend fun leaveUserChat(@Path("chatId") chatId: String): Map<String, Any?>

        @PUT("/front/v6/user-chats/read-all")
        suspend fun readAll(): Map<String, Any?>

        @GET("/front/v6/channels/{channelId}/operations")
        suspend fun getChannelOperations(@Path("channelId") channelId: String): ChannelOperationsResponse

        @GET("/front/v6/channels/{channelId}/operators")
        suspend fun getOperators(@Path("channelId") channelId: String): OperatorsResponse

        @GET("/front/v6/app-messengers/{name}/connect")
        suspend fun getMessengerConnect(@Path("name") name: String): AppMessengerUri

        @GET("/front/v6/available-languages")
        suspend fun getAvailableLanguages(): List<Language>

        @PATCH("/front/v6/user")
        suspend fun updateUser(@Body fields: Map<String, @JvmSuppressWildcards Any?>): UserRepo

        @POST("/front/v6/marketing/{type}/{id}/{event}")
        suspend fun sendMarketingEvent(
            @Path("type") type: String,
            @Path("id") id: String,
            @Path("event") event: String,
            @Body body: Map<String, String?>,
        ): Map<String, Any?>
    }

    /**
     * The legacy form: requests as observables (see io.channel.plugin.android.extension.onError).
     */
    class LegacyApi internal constructor() {
        /**
         * Each read makes a new observable from the service call; nothing is cached.
         */
        val availableLanguages: Observable<List<Language>>
            get() = request { service.getAvailableLanguages() }
    }

    /**
     * Shared by every request; SupervisorJob lets one failed call end without cancelling the scope
     * or the other calls, and the coroutines run on the IO pool.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Built once, on the first request, so the app context is read only when a call is first made.
     */
    private val service: Service by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor(LanguageInterceptor())
            .addInterceptor(RetrofitInterceptor())
            .addInterceptor(UserAgentInterceptor())
            .addInterceptor(ServerTimeInterceptor())
            .build()
        // Reads the endpoint from resources; with no app context yet, a fixed default host is
        // used.
        val baseUrl = ChannelIO.getAppContext()?.getString(R.string.api_endpoint) ?: "https://api.channel.io"
        // BaseRepoConverterFactory wraps the Gson converter built from ParseUtils' custom Gson.
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(BaseRepoConverterFactory(GsonConverterFactory.create(ParseUtils.getCustomGson())))
            .build()
            .create(Service::class.java)
    }

    /**
     * Bridges a suspend call to an Observable running in scope; every request below goes through
     * it.
     */
    private fun <T> request(block: suspend () -> T): Observable<T> = suspendToObservable(scope, block = block)

    /**
     * Returns a new LegacyApi on each call; it holds no state of its own.
     */
    @JvmStatic
    fun getApi(): LegacyApi = LegacyApi()

    /**
     * The body holds "veilId" only when one is given: a null veilId sends an empty map, while "v1"
     * sends {veilId=v1}.
     */
    @JvmStatic
    fun boot(pluginKey: String, veilId: String?): ApiRequest<BootRepo> =
        ApiRequest(request { service.boot(pluginKey, listOfNotNull(veilId?.let { "veilId" to it }).toMap()) })

    /**
     * Merges two independent requests, so the subscriber gets two items of different types, typed
     * as Any, in whichever order they finish; an error in either ends the merged stream.
     */
    @JvmStatic
    fun getOperationsAndOperators(channelId: String): ApiRequest<Any> =
        ApiRequest(Observable.merge(
            request<Any> { service.getChannelOperations(channelId) },
            request<Any> { service.getOperators(channelId) }
        ))

    /**
     * Runs three calls one after another in one coroutine: the lounge, the newest 50 chats in
     * descending order, and the main chat only when mainChatId is set (otherwise null). Any
     * failure fails the whole bundle.
     */
    @JvmStatic
    fun getLoungeBundle(channelId: String, page: String?, mainChatId: String?): ApiRequest<LoungeBundleState.Idle> =
        ApiRequest(request {
            LoungeBundleState.Idle.newInstance(
                service.getLounge(channelId, page),
                service.getUserChats("DESC", null, 50),
                mainChatId?.let { service.getUserChat(it) }
            )
        })

    @JvmStatic
    fun getLoungeMedia(channelId: String, types: List<String>): ApiRequest<LoungeMediaRepo> =
        ApiRequest(request { service.getLoungeMedia(channelId, types) })

    @JvmStatic
    fun getUserChats(sortOrder: String, since: String?, limit: Int): ApiRequest<UserChatsRepo> =
        ApiRequest(request { service.getUserChats(sortOrder, since, limit) })

    @JvmStatic
    fun getUserChat(chatId: String): ApiRequest<UserChatRepo> = ApiRequest(request { service.getUserChat(chatId) })

    /** Opens a new chat of the user with the channel. */
    @JvmStatic
    fun createUserChat(channelId: String): ApiRequest<UserChatRepo> = ApiRequest(request { service.createUserChat(channelId) })

    /**
     * Always asks for ascending order.
     */
    @JvmStatic
    fun getMessages(chatId: String): ApiRequest<MessagesRepo> = ApiRequest(request { service.getMessages(chatId, "ASC") })

    /**
     * The body holds only the caller's requestId and the plain text.
     */
    @JvmStatic
    fun sendMessage(chatId: String, requestId: String, plainText: String): ApiRequest<MessagesRepo> =
        ApiRequest(request { service.sendMessage(chatId, mapOf("requestId" to requestId, "plainText" to plainText)) })

    /** Marks the chat's messages read. */
    @JvmStatic
    fun read2(chatId: String): ApiRequest<Any> = ApiRequest(request { service.read(chatId) })

    @JvmStatic
    fun leaveUserChat(chatId: String): ApiRequest<Any> = ApiRequest(request { service.leaveUserChat(chatId) })

    @JvmStatic
    fun readAll(): ApiRequest<Any> = ApiRequest(request { service.readAll() })

    @JvmStatic
    fun getMessengerConnect(name: String): ApiRequest<AppMessengerUri> =
        ApiRequest(request { service.getMessengerConnect(name) })

    /** Tells a campaign that its message was seen ("view") or a link of it followed ("click"). */
    @JvmStatic
    fun sendMarketingEvent(type: String, id: String, event: String, chatId: String?, url: String?): ApiRequest<Any> =
        ApiRequest(request { service.sendMarketingEvent(type, id, event, mapOf("userChatId" to chatId, "url" to url)) })

    /**
     * Sends the map as the PATCH body, unchanged.
     */
    @JvmStatic
    fun updateUser(fields: Map<String, Any?>): ApiRequest<UserRepo> = ApiRequest(request { service.updateUser(fields) })
}
