package io.channel.plugin.android.network

import Xc.a_2
import Xc.f_2
import Xc.p_2
import Xc.s_2
import io.channel.plugin.android.model.api.Action
import io.channel.plugin.android.model.api.AuthToken
import io.channel.plugin.android.model.request_body.CallCommandAutoCompleteRequestBody
import io.channel.plugin.android.model.request_body.CallCommandRequestBody
import io.channel.plugin.android.model.request_body.CreateAuthTokenRequestBody
import io.channel.plugin.android.model.request_body.RefreshAuthTokenRequestBody
import io.channel.plugin.android.model.response.AppsResponse
import io.channel.plugin.android.model.response.ChoicesResponse

/**
 * Suspend endpoints for apps, commands, app widgets and auth tokens, resolved against the app
 * store base URL.
 */
interface AppStoreApi {
    @f_2("/front/v1/channels/{channelId}/apps")
    suspend fun awaitGetApps(
        @s_2("channelId") channelId: String
    ): AppsResponse

    /**
     * Path values fill the placeholders by matching name, so the name given to each path
     * annotation must equal its placeholder exactly.
     */
    @p_2("/front/v1/channels/{channelId}/apps/{appId}/commands/{name}")
    suspend fun awaitCallCommand(
        @s_2("channelId") channelId: String,
        @s_2("appId") appId: String,
        @s_2("name") commandName: String,
        @a_2 callCommandRequestBody: CallCommandRequestBody
    ): Action

    /**
     * Same path as the command call with an auto-complete suffix; it returns choices rather than
     * an action.
     */
    @p_2("/front/v1/channels/{channelId}/apps/{appId}/commands/{name}/auto-complete")
    suspend fun awaitCallCommandAutoComplete(
        @s_2("channelId") channelId: String,
        @s_2("appId") appId: String,
        @s_2("name") commandName: String,
        @a_2 callCommandAutoCompleteRequestBody: CallCommandAutoCompleteRequestBody
    ): ChoicesResponse

    /**
     * Sends no request body; the widget is identified only by the path.
     */
    @p_2("/front/v1/channels/{channelId}/app-widgets/{appWidgetId}")
    suspend fun awaitTriggerAppWidget(
        @s_2("channelId") channelId: String,
        @s_2("appWidgetId") appWidgetId: String
    ): Action

    /**
     * Unlike the other calls, this path has no channel placeholder and sits under the general
     * prefix.
     */
    @p_2("/general/v1/token/refresh")
    suspend fun refreshAuthToken(
        @a_2 refreshAuthTokenRequestBody: RefreshAuthTokenRequestBody
    ): AuthToken

    @p_2("/front/v1/channels/{channelId}/apps/{appId}/token")
    suspend fun createAuthToken(
        @s_2("channelId") channelId: String,
        @s_2("appId") appId: String,
        @a_2 createAuthTokenRequestBody: CreateAuthTokenRequestBody
    ): AuthToken
}
