/*
 * A function object whose kind picks one zero-argument action on target. Kind 0 removes an app's
 * client from the registry, kind 1 builds a StatsManager, kind 6 counts down a latch, kinds 7 and
 * 8 read a flag, kind 15 tests a string, and kind 20 builds a SocketMessageHandler.
 */
package sdk.auth

import socket.SocketMessageHandler
import com.sendbird.android.internal.message.UploadableFileUrlInfo
import factory.AuthCommandFactory
import parser.CommandParser
import java.util.concurrent.CountDownLatch
import app.command2.TranslateMessageCommand
import request.QueueCallback
import app.transport.ChatClient
import app.stats.StatsManager

// The branches of the merged lambda whose classes build; the whole class is in
// sdk/auth/pending/AuthLambda.kt until its other branches' classes build.
class AuthLambda(val kind: Int, val target: Any?) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): Any? = when (kind) {
        0 -> {
            val params = target as SendbirdAuthInitParams
            // Takes the same lock that getOrCreate uses, so a removal cannot interleave with a
            // creation for the same app id.
            synchronized(SendbirdAuth.instances) {
                SendbirdAuth.instances.remove(params.appId)
            }
            Unit
        }
        1 -> {
            val sdkContext = (target as AuthClient).sdkContext
            val client = target
            // A bound reference, so stats are uploaded through this client's own request queue.
            val sendStat = client::sendStat
            StatsManager(sdkContext, sendStat)
        }
        6 -> {
            (target as CountDownLatch).countDown()
            Unit
        }
        7 -> (target as UploadableFileUrlInfo).requireAuth
        8 -> (target as TranslateMessageCommand).shouldBroadcast
        // Only a non-null, non-empty string gives true; both null and "" give false.
        15 -> {
            val text = target as String?
            text != null && text.length > 0
        }
        20 -> {
            val queue = target as ChatClient
            val sdkContext = queue.context
            val commandFactory = AuthCommandFactory(sdkContext)
            // A single factory is registered under a fixed key, and the linked map keeps insertion
            // order.
            val factories = linkedMapOf<String, CommandParser>("auth_command_factory_id" to commandFactory)
            val callback = QueueCallback(queue)
            SocketMessageHandler(sdkContext, queue.transport, queue.sessionStore, factories, callback)
        }
        else -> throw UnsupportedOperationException("AuthLambda kind $kind")
    }
}
