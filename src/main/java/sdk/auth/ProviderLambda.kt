/*
 * Builds AuthClient's transport objects on first access through its lazy properties.
 */
package sdk.auth

import socket.ApiClient
import com.dordavel.channel.plugin.android.global.b_2
import common.Provider
import ws.WebSocketClient
import app.transport.ChatClient
import request.SocketOptions

/**
 * kind 0 builds the ChatClient, any other kind the WebSocketClient; the provider is kept but not
 * read here.
 */
class ProviderLambda(val provider: b_2, val client: AuthClient, val kind: Int) : () -> Any? {

    override operator fun invoke(): Any? = when (kind) {
        0 -> {
            // Forcing the API client, websocket client and command queue of the same AuthClient
            // here means those lazies must already be assigned when this runs.
            val apiClient = client.apiClient.value as ApiClient
            val webSocketClient = client.webSocketClient.value as WebSocketClient
            ChatClient(
                client.sdkContext, apiClient, webSocketClient,
                client.getCommandQueue(), client, client.connectionManager
            )
        }
        else -> {
            val sdkContext = client.sdkContext
            // The socket options take only the DNS fallback setting from the context.
            WebSocketClient(
                sdkContext, Provider(0), SocketOptions(sdkContext.useDnsFallback)
            )
        }
    }
}
