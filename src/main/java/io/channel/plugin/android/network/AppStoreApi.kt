/*
 * Declares the suspend Retrofit endpoints served from the app store base URL. They list a
 * channel's apps, run an app command or fetch its autocomplete choices, trigger an app widget, and
 * create or refresh auth tokens. Each call suspends until the response is parsed into the declared
 * model by the converter set up in ApiService.
 */
package io.channel.plugin.android.network

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import io.channel.plugin.android.model.api.Action
import io.channel.plugin.android.model.api.AuthToken
import io.channel.plugin.android.model.request_body.CallCommandAutoCompleteRequestBody
import io.channel.plugin.android.model.request_body.CallCommandRequestBody
import io.channel.plugin.android.model.request_body.CreateAuthTokenRequestBody
import io.channel.plugin.android.model.request_body.RefreshAuthTokenRequestBody
import io.channel.plugin.android.model.response.AppsResponse
import io.channel.plugin.android.model.response.ChoicesResponse

interface AppStoreApi {
    @GET("/front/v1/channels/{channelId}/apps")
    suspend fun awaitGetApps(
        @Path("channelId") channelId: String
    ): AppsResponse

    /**
     * PUT with the command payload sent as a JSON body; the channelId, appId and command name fill
     * the three path segments.
     */
    @PUT("/front/v1/channels/{channelId}/apps/{appId}/commands/{name}")
    suspend fun awaitCallCommand(
        @Path("channelId") channelId: String,
        @Path("appId") appId: String,
        @Path("name") commandName: String,
        @Body callCommandRequestBody: CallCommandRequestBody
    ): Action

    @PUT("/front/v1/channels/{channelId}/apps/{appId}/commands/{name}/auto-complete")
    suspend fun awaitCallCommandAutoComplete(
        @Path("channelId") channelId: String,
        @Path("appId") appId: String,
        @Path("name") commandName: String,
        @Body callCommandAutoCompleteRequestBody: CallCommandAutoCompleteRequestBody
    ): ChoicesResponse

    /**
     * Sends no body, so the widget is identified only by its path.
     */
    @PUT("/front/v1/channels/{channelId}/app-widgets/{appWidgetId}")
    suspend fun awaitTriggerAppWidget(
        @Path("channelId") channelId: String,
        @Path("appWidgetId") appWidgetId: String
    ): Action

    /**
     * Unlike the other calls, this path has no channel segment, so the refresh body alone carries
     * the request.
     */
    @PUT("/general/v1/token/refresh")
    suspend fun refreshAuthToken(
        @Body refreshAuthTokenRequestBody: RefreshAuthTokenRequestBody
    ): AuthToken

    @PUT("/front/v1/channels/{channelId}/apps/{appId}/token")
    suspend fun createAuthToken(
        @Path("channelId") channelId: String,
        @Path("appId") appId: String,
        @Body createAuthTokenRequestBody: CreateAuthTokenRequestBody
    ): AuthToken
}
