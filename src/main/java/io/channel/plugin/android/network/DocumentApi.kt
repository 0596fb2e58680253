/*
 * Declares one suspend call on the document base URL that returns a channel's website resources.
 */
package io.channel.plugin.android.network

import retrofit2.http.GET
import retrofit2.http.Path
import io.channel.plugin.android.model.response.WebsiteUrlsResponse

interface DocumentApi {
    @GET("/front/v1/channels/{channelId}/website-resources")
    suspend fun getWebsiteUrls(
        @Path("channelId") channelId: String
    ): WebsiteUrlsResponse
}
