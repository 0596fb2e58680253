/*
 * Acts as one provider per id, and get() builds a new object on every call. Each case takes its
 * input from a provider field of the SingletonComponent and casts it to the type it needs, so the
 * ids chain by type. On one side, 10 makes a TokenProvider from AppPreferences, 9 wraps a
 * TokenProvider in a BearerTokenInterceptor, 8 puts that interceptor in an OkHttpClient, 7 builds
 * NaverApi on an OkHttpClient, 6 wraps NaverApi, and 5 wraps a LoginDataSource. On the other side,
 * 3, 2, 1 and 0 chain the same way for chat.
 */
package app.core

import api.ApiRequest
import com.google.gson.Gson
import dagger.internal.Preconditions
import dagger.internal.Provider
import kr.co.rendania.zdhttp.http.Http_
import kr.co.rendania.zdhttp.http.TYPEDEF
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import network.BearerTokenInterceptor
import network.NaverApi
import network.TokenProvider
import network.UserApi

import android.content.Context

import app.prefs.AppPreferences

import com.rendania.rendania.db.RendaNiaDBAPIHelper

import com.rendania.rendania.data.ChatDataSource
import com.rendania.rendania.data.ChatRepositoryImpl
import com.rendania.rendania.data.LoginDataSource
import com.rendania.rendania.data.LoginRepositoryImpl
import com.rendania.rendania.data.RemoteChatDataSource
import com.rendania.rendania.data.RemoteLoginDataSource

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ServiceFactory(val container: SingletonComponent, val providerId: Int) : Provider<Any> {

    override fun get(): Any {
        val component = this.container
        val id = this.providerId
        // Any id outside 0 to 10 throws an AssertionError that carries the id.
        when (id) {
            0 -> {
                // If the provider yields another type, the cast throws ClassCastException here,
                // not at construction.
                val source = component.provider1.get() as ChatDataSource
                return ChatRepositoryImpl(source)
            }
            1 -> {
                val userApi = component.provider2.get() as UserApi
                return RemoteChatDataSource(userApi)
            }
            2 -> {
                val okHttpClient = component.provider3.get() as OkHttpClient
                val builder = Retrofit.Builder()
                // The chat backend is the server of the app's other API calls (the stored admin_url).
                builder.baseUrl(object : ApiRequest(component.appModule.applicationContext) {
                    // The anonymous ApiRequest exists only so its baseUrl can be read; its request
                    // hook is never meant to do work and returns null.
                    override fun onHttpRequest(http: Http_): TYPEDEF.E_HTTP_ERROR? = null
                }.baseUrl + "/")
                val gson = Gson()
                val converterFactory = GsonConverterFactory.create(gson)
                builder.addConverterFactory(converterFactory)
                builder.client(okHttpClient)
                // Retrofit builds the UserApi implementation from the interface's annotations,
                // routing calls through the given client and the Gson converter.
                val service = builder.build().create(UserApi::class.java)
                return service as UserApi
            }
            3 -> {
                val builder = OkHttpClient.Builder()
                // The default HTTP client carries only a logging interceptor (level NONE).
                builder.addInterceptor(HttpLoggingInterceptor())
                return builder.build()
            }
            4 -> {
                // The default HTTP client in case 3 takes no component input, unlike this case and
                // the client in case 8.
                val context: Context = component.appModule.applicationContext
                // The app context is checked before AppPreferences is constructed.
                Preconditions.checkNotNull(context)
                return AppPreferences(context)
            }
            5 -> {
                val source = component.provider6.get() as LoginDataSource
                return LoginRepositoryImpl(source)
            }
            6 -> {
                val naverApi = component.provider7.get() as NaverApi
                return RemoteLoginDataSource(naverApi)
            }
            7 -> {
                val naverHttpClient = component.provider8.get() as OkHttpClient
                val builder = Retrofit.Builder()
                // The Naver open API's server: the naver_api_url setting points it elsewhere.
                builder.baseUrl(RendaNiaDBAPIHelper.get("naver_api_url", "https://openapi.naver.com") + "/")
                val gson = Gson()
                val converterFactory = GsonConverterFactory.create(gson)
                builder.addConverterFactory(converterFactory)
                builder.client(naverHttpClient)
                val service = builder.build().create(NaverApi::class.java)
                return service as NaverApi
            }
            8 -> {
                val tokenInterceptor = component.provider9.get() as BearerTokenInterceptor
                val builder = OkHttpClient.Builder()
                // Every request made on this client passes through the bearer token interceptor.
                builder.addInterceptor(tokenInterceptor)
                return builder.build()
            }
            9 -> {
                val tokenProvider = component.provider10.get() as TokenProvider
                return BearerTokenInterceptor(tokenProvider)
            }
            10 -> {
                val storage = component.appPreferencesProvider.get() as AppPreferences
                // The preferences come from appPreferencesProvider, not from a numbered provider
                // field.
                return TokenProvider(storage)
            }
            else -> throw AssertionError(id)
        }
    }
}
