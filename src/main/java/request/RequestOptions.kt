package request

import network.NetworkConfig
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * The REST client's interceptor, [kind] selecting what it applies; kind 14 gives each call the
 * SDK's HTTP options ([options], a [NetworkConfig]): its connect timeout is the REST timeout.
 * Read and write timeouts stay the client's own (the long-running client's are longer).
 */
class RequestOptions(
    private val options: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = when (kind) {
        14 -> {
            val config = options as NetworkConfig
            chain.withConnectTimeout(config.apiTimeoutSeconds, TimeUnit.SECONDS).proceed(chain.request())
        }
        else -> chain.proceed(chain.request())
    }
}
