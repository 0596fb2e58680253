/*
 * Describes one request for a single group channel, identified by channelUrl, to whatever consumes
 * ChannelParams. The constructor flags pick the endpoint template, the read-only flag and
 * cacheability, while the query parameters, headers and other policy answers are fixed.
 */
package app.channel4

import com.bumptech.glide.b_2
import api.ApiEndpoint
import client.ChannelParams
import socket.OkHttpType

class GroupChannelParams(
      val channelUrl: String,
      isGroupPrivate: Boolean,
      val isMemberOnly: Boolean
) : ChannelParams {
    /**
     * This is the inverse of isGroupPrivate, so a private group gives false, and isReadOnly
     * returns this stored value.
     */
    val readOnly: Boolean = !isGroupPrivate
    /**
     * The template depends on isGroupPrivate, and channelUrl goes through b_2.L before
     * String.format puts it into that template.
     */
    override val url: String = String.format(ApiEndpoint.GROUPCHANNELS_CHANNELURL.url(isGroupPrivate), b_2.L(channelUrl))
    override fun httpClientType(): OkHttpType {
        return OkHttpType.DEFAULT
    }

    override fun currentUserId(): String? {
        return null
    }

    fun isReadOnly(): Boolean {
        return readOnly
    }

    override fun isLoggable(): Boolean {
        return true
    }

    override fun isAuthRequired(): Boolean {
        return true
    }

    override fun isCacheable(): Boolean {
        return isMemberOnly
    }

    override fun queryParams(): Map<String, Any> {
        // LinkedHashMap keeps insertion order, so the four flags come out in the order written.
        // None of them depends on the constructor arguments.
        val map: MutableMap<String, String> = LinkedHashMap()
        map["member"] = "true"
        map["show_read_receipt"] = "true"
        map["show_delivery_receipt"] = "true"
        map["is_feed_channel"] = "true"
        return map
    }

    override fun queryParamsWithList(): Map<String, Any> {
        return emptyMap()
    }

    override val dedupKey: String
        get() = GroupChannelParams::class.java.simpleName + "_" + channelUrl

    override fun isLongRunning(): Boolean {
        return false
    }

    override fun isSyncable(): Boolean {
        return true
    }

    override fun customHeaders(): Map<String, Any> {
        return emptyMap()
    }

    override fun requestTag(): String? = null

    override fun requiresSession(): Boolean = true
}
