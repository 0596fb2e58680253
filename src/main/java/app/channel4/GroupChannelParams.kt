package app.channel4

import com.bumptech.glide.b_2
import api.ApiEndpoint
import request.ChannelParams
import socket.ChannelType

class GroupChannelParams(
      val channelUrl: String,
      isGroupPrivate: Boolean,
      val isMemberOnly: Boolean
) : ChannelParams {
    /**
     * A private group yields a writable channel; a non-private one is read-only.
     */
    val readOnly: Boolean = !isGroupPrivate
    /**
     * The channel URL is encoded before being put into the endpoint template, whose form depends
     * on isGroupPrivate.
     */
    private val url = String.format(ApiEndpoint.GROUPCHANNELS_CHANNELURL.url(isGroupPrivate), b_2.L(channelUrl))
    override fun getChannelType(): ChannelType {
        return ChannelType.DEFAULT
    }

    override fun getCustomType(): String? {
        return null
    }

    override fun isReadOnly(): Boolean {
        return readOnly
    }

    override fun isDistinct(): Boolean {
        return true
    }

    override fun isPublic(): Boolean {
        return true
    }

    override fun isMemberOnlyEnabled(): Boolean {
        return isMemberOnly
    }

    override fun getMetadataFields(): Map<String, String> {
        // LinkedHashMap keeps the four metadata entries in insertion order; a fresh map is built
        // on every call.
        val map: MutableMap<String, String> = LinkedHashMap()
        map["member"] = "true"
        map["show_read_receipt"] = "true"
        map["show_delivery_receipt"] = "true"
        map["is_feed_channel"] = "true"
        return map
    }

    override fun getUrl(): String {
        return url
    }

    override fun getAdditionalFields(): Map<String, String> {
        return emptyMap()
    }

    /**
     * The key depends only on channelUrl, so params differing in privacy or member-only share a
     * cache entry.
     */
    override fun getCacheKey(): String {
        return GroupChannelParams::class.java.simpleName + "_" + channelUrl
    }

    override fun isEphemeral(): Boolean {
        return false
    }

    override fun isAutoRetry(): Boolean {
        return true
    }

    override fun getOptionalFields(): Map<String, String> {
        return emptyMap()
    }
}
