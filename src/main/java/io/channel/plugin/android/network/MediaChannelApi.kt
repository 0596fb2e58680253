/*
 * Declares an Rx-based upload that posts a raw body to a chat message path and emits the decoded
 * JSON as a map.
 */
package io.channel.plugin.android.network

import com.dordavel.channel.plugin.android.annotation.Success
import rx.Observable
import okhttp3.RequestBody
import retrofit2.http.POST
import retrofit2.http.Body
import retrofit2.http.Path

interface MediaChannelApi {

    companion object {
        const val VERSION = "v1"
    }

    /**
     * VERSION is a compile-time constant, so it is inlined into the path string.
     */
    @Success
    @POST("/cht/$VERSION/pri-file/{channelId}/user-chats/{chatId}/message/{fileName}")
    fun uploadFile(
        @Path("channelId") channelId: String,
        @Path("chatId") chatId: String,
        @Path("fileName") fileName: String,
        @Body file: RequestBody
    ): Observable<@JvmSuppressWildcards Map<String, Any>>
}
