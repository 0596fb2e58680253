package chat.init

import android.app.Application
import android.content.Context
import app.channel2.CacheMode
import app.context.ChatSession
import app.context.SendbirdContext
import com.dordavel.channel.plugin.android.global.b_2
import com.rendania.rendania.utils.EmptyUtils
import dispatch.Dispatcher
import sdk.auth.AuthClient
import sdk.auth.AuthClientProvider
import sdk.auth.NetworkReceiver
import sdk.auth.SendbirdAuth
import sdk.auth.SendbirdAuthInitParams
import settings.InitParams
import app.log.Logger2

/**
 * The work of [SendbirdChat.init] on the init executor: the earlier instance ([previous]) is torn down,
 * the connection layer (the auth client for the app ID, its REST client pointed at the API host) and the
 * chat layer ([ChatSession]) are made, and the handler is told when they are ready: at once without local
 * caching, after the database opens with it.
 */
internal class InitWorker(
    val previous: ChatSession?,
    val context: Context,
    val params: InitParams,
    val handler: EmptyUtils,
    val kind: Int,
) : Runnable {
    override fun run() {
        try {
            previous?.destroy2(CacheMode.MEMORY_ONLY)
        } catch (e: Exception) {
            Logger2.warn("destroying the previous instance failed: $e")
        }
        try {
            val authParams = SendbirdAuthInitParams(
                context.applicationContext, params.appId, params.userAgent, params.useLocalCaching, false,
                SendbirdChat.sdkInfo,
                AuthClientProvider { authInitParams, applicationStateHandler ->
                    (authInitParams.context.applicationContext as? Application)?.let(applicationStateHandler::register)
                    AuthClient(authInitParams, applicationStateHandler, NetworkReceiver(), b_2(), b_2(), b_2())
                },
            )
            val authClient = SendbirdAuth.getOrCreate(authParams)
            authClient.getRequestQueue().transport.baseUrl = params.apiHost ?: "https://api-${params.appId}.sendbird.com"
            val sendbirdContext = SendbirdContext(params, authClient, params.useLocalCaching)
            val instance = ChatSession(params.appId, sendbirdContext, b_2(), b_2())
            SendbirdChat.mainInstance = instance
            if (params.useLocalCaching) {
                SendbirdChat.initDatabase(instance, context, params.appId, handler)
            } else {
                SendbirdChat.isDbSetupFinished = true
                Dispatcher.dispatch(handler, InitStepHandler.initSucceededHandler)
            }
        } catch (e: Exception) {
            Logger2.error("init failed: $e")
            SendbirdChat.isInitialized = false
            Dispatcher.dispatch(handler, InitErrorHandler(1, e))
        }
    }
}

/** Runs after the init work on the init executor, so waiting for it waits for the init to end. */
internal class InitAwaitTask : Runnable {
    override fun run() {}
}
