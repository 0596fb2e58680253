/*
 * Puts two unrelated background jobs behind one Callable, and each public constructor fixes which
 * one runs. Kind 0 writes a channel to the manager's memory store and then its database store, and
 * notifies internal handlers. It notifies public handlers only for a PUBLIC result or when
 * broadcast was requested. Kind 1 gets the push manager from the running chat instance and wraps
 * the listener in a result callback. It then reports PENDING at once when no user session exists,
 * or submits a token registration task on a one-shot executor.
 */
package app.channel

import app.callback.PushResultCallback
import app.tasks2.ChannelTasks
import app.channel2.Scope as UpsertType
import app.main.ChatComponents
import app.push.PushType
import model.PushResultStatus as RegistrationStatus
import model.PushTokenType as TokenType
import push.TokenRegistrationTask as RegisterPushTokenTask
import app.sdk.requireChat
import com.rendania.rendania.utils.PushRegisterListener
import java.util.concurrent.Callable

/**
 * Kind 0 caches an updated channel and broadcasts the change; kind 1 registers a GCM push token.
 */
class ChannelUpdateTask private constructor(
    private val kind: Int,
    private val broadcast: Boolean,
    private val target: Any,
    private val callback: Any
) : Callable<Any> {
    constructor(
        channel: GroupChannel,
        updateResult: ChannelUpdateResult,
        broadcast: Boolean
    ) : this(0, broadcast, channel, updateResult)

    constructor(gcmRegToken: String) : this(1, false, gcmRegToken, PushRegisterListener)

    override fun call(): Any = when (kind) {
        0 -> {
            val channel = target as GroupChannel
            val updateResult = callback as ChannelUpdateResult
            val manager = channel.channelManager
            manager.upsertChannel(channel, UpsertType.MEMORY)
            manager.upsertChannel(channel, UpsertType.DB)
            manager.broadcastInternal(BroadcastAction(channel, 0))
            // Internal handlers are told in every case, but ChannelHandler listeners hear only
            // when the result is PUBLIC or the caller forced broadcast; for example, a non-public
            // result with broadcast false stops after the internal notice.
            if (updateResult == ChannelUpdateResult.PUBLIC || broadcast) {
                manager
                    .broadcast(true, BroadcastAction(channel, 1))
            }
            Unit
        }
        else -> {
            val gcmRegToken = target as String
            val pushManager = (requireChat(true).context.components as ChatComponents).pushManager
            val tokenType = when (PushType.GCM) {
                PushType.GCM -> TokenType.GCM
                PushType.APNS -> TokenType.APNS
                PushType.APNS_VOIP -> TokenType.APNS_VOIP
                PushType.HMS -> TokenType.HMS
            }
            val callback2 = PushResultCallback(13, callback as PushRegisterListener)
            val registrar = pushManager.tokenRegistrar
            val session = pushManager.sessionHolder.currentUser
            // With no current user, the callback gets PENDING with a null second argument and no
            // executor or thread is created.
            if (session == null) {
                callback2.invoke(RegistrationStatus.PENDING, null)
            } else {
                val service = java.util.concurrent.Executors.newSingleThreadExecutor(app.units.NamedThreadFactory2("pm_rPT"))
                ChannelTasks.submit(
                    service,
                    RegisterPushTokenTask(registrar, broadcast, tokenType, gcmRegToken, callback2, session),
                )
                // shutdown still lets the registration task that was already submitted run to
                // completion but accepts no new work, so the single named thread ends once that
                // task returns.
                service.shutdown()
            }
            Unit
        }
    }
}
