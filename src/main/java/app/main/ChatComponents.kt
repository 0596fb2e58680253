package app.main

import app.transport.ChatClient
import push.PushHandler
import push.PushManager
import sdk.auth.AuthClient

/** The parts of the SDK the chat layer reaches through its context: the request queue and the push side. */
class ChatComponents(val authClient: AuthClient) {
    fun requestQueue(): ChatClient = authClient.getRequestQueue()

    internal val pushManager: PushManager by lazy {
        val sdkContext = authClient.sdkContext
        PushManager(PushHandler(sdkContext.context, sdkContext))
    }
}
