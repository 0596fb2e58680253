package socket

import api.RequestExecutor
import app.stats.StatsManager
import com.google.gson.JsonObject
import app.request.UpdatePushInfoRequest as DeviceInfoRequest
import app.exception.InvalidArgumentException
import json.toRequestBody
import logging.LogTag
import logging.Logger2
import okhttp3.OkHttpClient
import app.transport.FallbackDnsResolver
import prefs.PreferenceUtils
import requests.ApiRequest
import client.ChannelParams
import client.PostRequest
import sdk.auth.SdkContext
import session.SessionRequest
import sync.SyncPreferences
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class ApiClientImpl internal constructor(
    val context: SdkContext,
    override var baseUrl: String,
    internal val session: StatsManager,
    val connectionConfig: okhttp3.Interceptor,
) : ApiClient {
    /**
     * The other clients are derived from this one through newBuilder, so they share its connection
     * pool and dispatcher.
     */
    val defaultClient: Lazy<OkHttpClient> = lazy {
        OkHttpClient.Builder().apply {
            hostnameVerifier(okhttp3.internal.tls.OkHostnameVerifier)
            addInterceptor(connectionConfig)
            // The host lookup falls back to DNS over HTTPS when the init asked for it.
            dns(FallbackDnsResolver(context.useDnsFallback))
        }.build()
    }

    val longClient: Lazy<OkHttpClient> = lazy {
        // Only the timeouts differ from the default client: 60 seconds for reads and writes.
        defaultClient.value.newBuilder()
            .writeTimeout(60000L, TimeUnit.MILLISECONDS)
            .readTimeout(60000L, TimeUnit.MILLISECONDS)
            .build()
    }

    val backSyncClient: Lazy<OkHttpClient> = lazy {
        // An unchanged copy, kept as its own entry under the back-sync channel type.
        defaultClient.value.newBuilder().build()
    }

    /**
     * Eviction and cancellation iterate this map, so the first use builds all three clients.
     */
    val clientsByType: Lazy<Map<String, OkHttpClient>> = lazy {
        mapOf(
            OkHttpType.DEFAULT.value to defaultClient.value,
            OkHttpType.LONG.value to longClient.value,
            OkHttpType.BACK_SYNC.value to backSyncClient.value
        )
    }

    val activeRequests: Lazy<ConcurrentHashMap<String, RequestExecutor>> = lazy {
        ConcurrentHashMap()
    }

    init {
        // A host saved earlier overrides the baseUrl passed to the constructor.
        val savedUrl = PreferenceUtils.getString(SyncPreferences.store, "KEY_CURRENT_API_HOST")

        baseUrl = savedUrl ?: baseUrl
    }

    override fun send(_request: ApiRequest, sessionKey: String?): JsonObject {
        fun sendSync(request: ApiRequest): JsonObject {
            Logger2.logWithTag(
                LogTag.API,
                "send(request: " +
                    "${request.javaClass.simpleName}=" +
                    "{url=${request.url}, " +
                    "isCurrentUserRequired=${request.isAuthRequired()}, " +
                    "currentUser=${request.currentUserId()}, " +
                    "customHeader=${request.customHeaders()}, " +
                    "okHttpType=${request.httpClientType()}, " +
                    "isSessionKeyRequired=${request.requiresSession()}" +
                    ')'
            )
            Logger2.logWithTag(
                LogTag.API,
                "hasSessionKey: ${sessionKey != null}"
            )
            // Fails with code 4 before any network work when a required user is missing (the request's, else
            // the logged-in one).
            if (request.isAuthRequired() && (request.currentUserId() ?: context.currentUser?.userId) == null) {
                val message = "currentUser is not set when trying to send a request. (${request.url})"
                val exception = InvalidArgumentException(message, 4)
                Logger2.logWarnMessage(exception.message)
                throw exception
            }

            // A channel type with no mapped client falls back to the default client.
            val client = clientsByType.value[request.httpClientType().value] ?: defaultClient.value
            val requestBuilder = RequestExecutor(
                request,
                context,
                client,
                baseUrl,
                request.customHeaders(),
                request.requiresSession(),
                sessionKey,
                session
            )

            if (request is ChannelParams) {
                val queryParams = HashMap<String, String>()
                request.queryParams().forEach { (key, value) ->
                    val encodedKey = com.bumptech.glide.b_2.L(key) ?: return@forEach
                    val encodedValue = com.bumptech.glide.b_2.L(value.toString()) ?: return@forEach
                    queryParams[encodedKey] = encodedValue
                }
                request.queryParamsWithList().forEach { (key, values) ->
                    val encodedKey = com.bumptech.glide.b_2.L(key) ?: return@forEach
                    // Elements that encode to null are dropped, and the rest are joined with
                    // commas. A value that is not a list skips the key entirely.
                    val joinedValues = (values as? Collection<*>)
                        ?.mapNotNull { com.bumptech.glide.b_2.L(it.toString()) }
                        ?.joinToString(",")
                        ?: return@forEach
                    queryParams[encodedKey] = joinedValues
                }

                // HashMap gives no fixed order for the parameters. No "?" is added when none
                // remain.
                val url = if (queryParams.isNotEmpty()) {
                    request.url + "?" + queryParams.entries.joinToString("&") { "${it.key}=${it.value}" }
                } else {
                    request.url
                }

                val builder = requestBuilder.newRequestBuilder(url)
                builder.method("GET", null)
                return requestBuilder.execute(builder.build())
            } else if (request is DeviceInfoRequest) {
                val statsContent = toRequestBody(
                    JsonObject().apply {
                        addProperty("device_manufacturer", request.deviceInfo.manufacturer)
                        addProperty("device_os", request.deviceInfo.osVersion)
                    }
                )

                val builder = requestBuilder.newRequestBuilder(request.path)
                builder.method("PUT", statsContent)
                return requestBuilder.execute(builder.build())
            } else if (request is PostRequest) {
                val isSessionRequest = request is SessionRequest

                if (isSessionRequest) {
                    // Session requests are tracked by requestId while they are in flight.
                    activeRequests.value[(request as SessionRequest).requestId] = requestBuilder
                }

                val url = request.url
                val body = request.requestBody()
                val builder = requestBuilder.newRequestBuilder(url)
                builder.method("POST", body)
                val result = requestBuilder.execute(builder.build())

                if (isSessionRequest) {
                    activeRequests.value.remove((request as SessionRequest).requestId)
                }

                return result
            } else {
                // Any other request type is rejected.
                throw NoWhenBranchMatchedException()
            }
        }

        return sendSync(_request)
    }

    override fun evictAllConnections() {
        Logger2.logFormatted("Evict all connections.")
        try {
            // Eviction runs on a new thread so the caller is not blocked.
            Thread {
                clientsByType.value.values.forEach { it.connectionPool.evictAll() }
            }.start()
        } catch (e: Throwable) {
            // A failure to start the eviction thread is ignored.
        }
    }

    override fun cancelAllRequests() {
        Logger2.logFormatted("Cancel all API calls.")
        // All clients share one dispatcher, so the first cancelAll already covers every channel.
        clientsByType.value.values.forEach { client ->
            client.dispatcher.cancelAll()
        }
    }
}
