/*
 * Declares a single suspend call on the front base URL that fetches all footer categories.
 */
package io.channel.plugin.android.network

import retrofit2.http.GET
import io.channel.plugin.android.model.response.FooterCategoriesResponse

interface ChannelApi {
    @GET("/front/v8/user-chats/footer-categories/all")
    suspend fun getFooterCategories(): FooterCategoriesResponse
}
