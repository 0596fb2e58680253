/*
 * Builds an OkHttpClient whose first interceptor is RequestOptions and whose second records
 * chain.connectTimeoutMillis(). The second interceptor returns a canned 200 without touching the
 * network. So the recorded value is whatever timeout RequestOptions set on the chain.
 */
package request

import network.NetworkConfig
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test

/** The chat SDK's REST client options: the init's REST timeout bounds each call's connect. */
class RequestOptionsTest {
    @Test
    fun theRestTimeoutBecomesTheCallsConnectTimeout() {
        var connectTimeout = -1
        val client = OkHttpClient.Builder()
            .addInterceptor(RequestOptions(NetworkConfig(apiTimeoutSeconds = 3), null, null, 14))
            .addInterceptor { chain ->
                connectTimeout = chain.connectTimeoutMillis()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("{}".toResponseBody()).build()
            }
            .build()

        client.newCall(Request.Builder().url("http://localhost/v3/users").build()).execute().close()

        // apiTimeoutSeconds = 3 becomes 3 × 1000 = 3000 ms; -1 would remain if the recording
        // interceptor never ran.
        assertEquals(3000, connectTimeout)
    }
}
