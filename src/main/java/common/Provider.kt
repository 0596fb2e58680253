package common

import okhttp3.Dns
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Makes the HTTP clients of the chat SDK's connection layer (the websocket's and the REST client's).
 * [kind] 0 is the default client; one client is kept and shared, each caller takes a copy with its own
 * host lookup.
 */
class Provider(val kind: Int) {
    private val base: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build()
    }

    fun newClient(dns: Dns): OkHttpClient = base.newBuilder().dns(dns).build()
}
