/*
 * Serves as the lazy initializer for both values in ApiClientHolder, choosing what to build from
 * the kind passed in by its companion singletons.
 */
package app.util.error

import com.bumptech.glide.c_2
import converter.ConverterProvider
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda
import okhttp3.OkHttpClient.Builder as InterceptorChain
import okhttp3.logging.HttpLoggingInterceptor as LoggingConfig
import app.util.SyncRepository

// kind 0 builds the API service, any other kind builds the logging interceptor.
class ClientFactory(arity: Int, val kind: Int) : Lambda<Any>(arity), () -> Any {

    override fun invoke(): Any = when (kind) {
        0 -> {
            val hosts = c_2.b
            val url = Intrinsics.stringPlus("https://", hosts.a())
            val builder = InterceptorChain()
            // OkHttp runs application interceptors in the order they are added, so the logging
            // interceptor sees the request after both ConverterProvider interceptors have run.
            // Reading loggingInterceptor2 also triggers its lazy creation by the kind 1 factory.
            builder.addInterceptor(ConverterProvider(4))
            builder.addInterceptor(ConverterProvider(3))
            builder.addInterceptor(ApiClientHolder.loggingInterceptor2 as LoggingConfig)
            ApiClientHolder.createService(url, builder)
        }

        else -> {
            val interceptor = LoggingConfig(SyncRepository(7))
            // BODY level logs request and response lines, headers and bodies.
            interceptor.level = LoggingConfig.Level.BODY
            interceptor
        }
    }

    /**
     * Both instances pass arity 0 and differ only in kind.
     */
    companion object {
        @JvmField
        val apiClientFactory = ClientFactory(0, 0)

        @JvmField
        val loggerFactory = ClientFactory(0, 1)
    }
}
