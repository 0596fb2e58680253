package io.channel.plugin.android.feature.chat.usecase

import io.channel.plugin.android.feature.chat.model.ActionHandledResult
import io.channel.plugin.android.feature.chat.model.ActionHandlerErrorType
import io.channel.plugin.android.feature.chat.model.WamDataRequestBody
import io.channel.plugin.android.model.api.Action
import io.channel.plugin.android.model.request_body.CallCommandRequestBody
import io.channel.plugin.android.model.request_body.CreateAuthTokenRequestBody
import io.channel.plugin.android.model.request_body.RefreshAuthTokenRequestBody
import io.channel.plugin.android.model.web_view.WamEvent
import io.channel.plugin.android.network.ApiService
import io.channel.plugin.android.store.AuthTokenStore
import io.channel.plugin.android.store.model.AuthTokenEntity
import io.channel.plugin.android.util.AppearanceProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Runs what an app widget, a mini-app or a message's link button asks for on the app store and hands each outcome on as an
 * ActionHandledResult: a wam to open, a web page, a close or an error.
 */
internal class ActionHandler(private val appearanceProvider: AppearanceProvider) {
    private val actionHandledFlow = MutableSharedFlow<ActionHandledResult>(extraBufferCapacity = 8)

    val actionHandledSharedFlow: SharedFlow<ActionHandledResult>
        get() = actionHandledFlow

    suspend fun triggerAppWidget(channelId: String, userId: String, appId: String) {
        handleAction(channelId, userId, null) { ApiService.appStoreApi.awaitTriggerAppWidget(channelId, appId) }
    }

    suspend fun handleWamEvent(channelId: String, userId: String, userChatId: String?, wamAppId: String, event: WamEvent) {
        when (event) {
            is WamEvent.Command -> callCommand(channelId, userId, userChatId, wamAppId, event.name, event.params.orEmpty())

            is WamEvent.Close -> actionHandledFlow.emit(ActionHandledResult.Close(wamAppId))

            is WamEvent.AuthTokenUpdated ->
                AuthTokenStore.get().authTokens.upsert(AuthTokenEntity.of(event.authToken, wamAppId))
        }
    }

    /** Calls an app's command (from a wam or the chat's command input); what it answers is handled as an action. */
    suspend fun callCommand(channelId: String, userId: String, userChatId: String?, appId: String, name: String, params: Map<String, Any?>) =
        handleAction(channelId, userId, userChatId) {
            ApiService.appStoreApi.awaitCallCommand(channelId, appId, name, CallCommandRequestBody(params, userChatId))
        }

    /** A message's link button: its action is run as an app's answer is (a web page opens, a wam gets the app's token). */
    suspend fun handleButtonAction(channelId: String, userId: String, userChatId: String?, action: Action) =
        handleAction(channelId, userId, userChatId) { action }

    private suspend fun handleAction(channelId: String, userId: String, userChatId: String?, call: suspend () -> Action): ActionHandledResult {
        val result = try {
            val action = call()
            val attributes = action.attributes.orEmpty()
            when (action) {
                is Action.Wam -> {
                    val appId = attributes["appId"] as? String ?: error("wam without app")
                    val name = attributes["name"] as? String ?: error("wam without name")
                    @Suppress("UNCHECKED_CAST")
                    val wamArgs = attributes["wamArgs"] as? Map<String, Any?>
                    ActionHandledResult.Success.Wam(
                        appId,
                        name,
                        WamDataRequestBody(
                            appId, name, wamArgs, userChatId,
                            getAccessToken(channelId, userId, appId), appearanceProvider.appearance
                        )
                    )
                }

                is Action.Web -> ActionHandledResult.Success.Web(attributes["url"] as? String ?: error("web without url"))
                is Action.Command -> ActionHandledResult.Fail.Error(ActionHandlerErrorType.NotSupportedVersion)
            }
        } catch (e: Exception) {
            ActionHandledResult.Fail.Error(ActionHandlerErrorType.Exception(e))
        }
        actionHandledFlow.emit(result)
        return result
    }

    /**
     * The app's token for this user: the kept one while it is valid, else one refreshed with the kept
     * refresh token while that is, else a new one from the app store.
     */
    private suspend fun getAccessToken(channelId: String, userId: String, appId: String): String {
        val kept = AuthTokenStore.get().authTokens.get("$channelId-$userId-$appId")
        if (kept != null && !kept.isAccessTokenExpired) return kept.accessToken
        val token = if (kept != null && !kept.isRefreshTokenExpired) {
            ApiService.appStoreApi.refreshAuthToken(RefreshAuthTokenRequestBody(kept.refreshToken))
        } else {
            ApiService.appStoreApi.createAuthToken(channelId, appId, CreateAuthTokenRequestBody(userId))
        }
        return AuthTokenEntity.of(token, appId).also { AuthTokenStore.get().authTokens.upsert(it) }.accessToken
    }
}
