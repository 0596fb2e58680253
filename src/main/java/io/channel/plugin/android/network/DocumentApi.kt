package io.channel.plugin.android.network

import Xc.f_2
import Xc.s_2
import io.channel.plugin.android.model.response.WebsiteUrlsResponse

/**
 * Endpoints resolved against the document base URL.
 */
interface DocumentApi {
    @f_2("/front/v1/channels/{channelId}/website-resources")
    suspend fun getWebsiteUrls(
        @s_2("channelId") channelId: String
    ): WebsiteUrlsResponse
}
