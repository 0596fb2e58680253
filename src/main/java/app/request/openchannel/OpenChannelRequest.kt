/*
 * Describes a fetch of one open channel to the request client. The URL is built once, at
 * construction, from the endpoint template and the channel URL. The request sends no query
 * parameters and keeps a dedup key that is the same for every request for that channel.
 */
package app.request.openchannel

import api.ApiEndpoint
import client.ChannelParams
import com.bumptech.glide.b_2
import socket.OkHttpType

/**
 * Gets one open channel: GET open_channels/{url}, on the public path when isConnected, else the
 * SDK's. Requests for the same channel share one call.
 */
class OpenChannelRequest(
    val channelUrl: String,
    isConnected: Boolean,
    private val shouldUpdateCache: Boolean,
) : ChannelParams {
    override val url: String = String.format(ApiEndpoint.OPENCHANNELS_CHANNELURL.url(isConnected), b_2.L(channelUrl))

    /**
     * Class name plus channel URL, for example OpenChannelRequest_abc for channel abc. Two
     * requests with equal keys collapse into one call.
     */
    override val dedupKey: String
        get() = OpenChannelRequest::class.java.simpleName + "_" + channelUrl

    override fun queryParams(): Map<String, Any> = emptyMap()

    override fun queryParamsWithList(): Map<String, Any> = emptyMap()

    override fun currentUserId(): String? = null

    override fun customHeaders(): Map<String, Any> = emptyMap()

    override fun httpClientType(): OkHttpType = OkHttpType.DEFAULT

    override fun isAuthRequired(): Boolean = true

    /**
     * Only cache updating varies per request, taken from the constructor flag. Every other flag is
     * fixed.
     */
    override fun isCacheable(): Boolean = shouldUpdateCache

    override fun isLoggable(): Boolean = true

    override fun isLongRunning(): Boolean = false

    override fun isSyncable(): Boolean = true

    override fun requestTag(): String? = null

    override fun requiresSession(): Boolean = true
}
