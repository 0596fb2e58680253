package io.channel.plugin.android.network

import Xc.f_2
import io.channel.plugin.android.model.response.FooterCategoriesResponse

/**
 * Endpoints resolved against the front base URL.
 */
interface ChannelApi {
    @f_2("/front/v8/user-chats/footer-categories/all")
    suspend fun getFooterCategories(): FooterCategoriesResponse
}
