package app.core

import C5.K_2
import dagger.internal.Provider
import Ne.D_2
import Ne.E_2
import interceptor.LoggingInterceptor
import network.BearerTokenInterceptor
import network.NaverApi
import network.TokenProvider
import network.UserApi

import android.content.Context

import app.prefs.AppPreferences

import com.rendania.rendania.data.ChatDataSource
import com.rendania.rendania.data.ChatRepositoryImpl
import com.rendania.rendania.data.LoginDataSource
import com.rendania.rendania.data.LoginRepositoryImpl
import com.rendania.rendania.data.RemoteChatDataSource
import com.rendania.rendania.data.RemoteLoginDataSource

/**
 * Builds one object per providerId from the container's other providers; an unknown id throws
 * AssertionError carrying that id.
 */
class ServiceFactory(val container: ServiceContainer, val providerId: Int) : Provider<Any> {

    override fun get(): Any {
        val component = this.container
        val id = this.providerId
        when (id) {
            0 -> {
                val source = component.chatDataSourceProvider.get() as ChatDataSource
                return ChatRepositoryImpl(source)
            }
            1 -> {
                val userApi = component.userApiProvider.get() as UserApi
                return RemoteChatDataSource(userApi)
            }
            2 -> {
                val okHttpClient = component.okHttpClientProvider.get() as E_2
                // Both Retrofit-style services use the same build steps: base URL, a Gson
                // converter, then a custom HTTP client.
                val builder = K_2(25)
                builder.k("https://www.homeservice.example/")
                val gson = com.google.gson.i()
                val converterFactory = nf.a_2(gson)
                builder.r.add(converterFactory)
                // This client comes from okHttpClientProvider, which is separate from the Naver
                // client used for id 7.
                builder.g = okHttpClient
                val service = builder.u().b(UserApi::class.java)
                return service as UserApi
            }
            3 -> {
                val builder = D_2()
                // The default HTTP client carries only a LoggingInterceptor(0).
                builder.a(LoggingInterceptor(0))
                return E_2(builder)
            }
            4 -> {
                val properties = AppPreferences.e
                val context: Context = component.appModule.a
                // The app context is passed to Ye.l_2.i before AppPreferences is constructed.
                Ye.l_2.i(context)
                return AppPreferences(context)
            }
            5 -> {
                val source = component.loginDataSourceProvider.get() as LoginDataSource
                return LoginRepositoryImpl(source)
            }
            6 -> {
                val naverApi = component.naverApiProvider.get() as NaverApi
                return RemoteLoginDataSource(naverApi)
            }
            7 -> {
                // The Naver client comes from naverHttpClientProvider, which is separate from the
                // client used for id 2.
                val naverHttpClient = component.naverHttpClientProvider.get() as E_2
                val builder = K_2(25)
                builder.k("https://openapi.naver.com/")
                val gson = com.google.gson.i()
                val converterFactory = nf.a_2(gson)
                builder.r.add(converterFactory)
                builder.g = naverHttpClient
                val service = builder.u().b(NaverApi::class.java)
                return service as NaverApi
            }
            8 -> {
                val tokenInterceptor = component.bearerTokenInterceptorProvider.get() as BearerTokenInterceptor
                val builder = D_2()
                // Each client built here adds the bearer-token interceptor to every request it
                // sends.
                builder.a(tokenInterceptor)
                return E_2(builder)
            }
            9 -> {
                // Dependency chain: AppPreferences feeds TokenProvider, which feeds
                // BearerTokenInterceptor, which feeds the HTTP client.
                val tokenProvider = component.tokenProviderProvider.get() as TokenProvider
                return BearerTokenInterceptor(tokenProvider)
            }
            10 -> {
                val storage = component.storageProvider.get() as AppPreferences
                return TokenProvider(storage)
            }
            else -> throw AssertionError(id)
        }
    }
}
