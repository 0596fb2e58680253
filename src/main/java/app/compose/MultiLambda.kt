package app.compose

import app.message.send.MessageDaoImpl
import com.dordavel.channel.plugin.android.global.b_2
import poll.MessageExtra
import request.RequestOptions
import sdk.auth.AuthClient
import sdk.auth.SendbirdAuthInitParams as AuthInitParams
import socket.ApiClientImpl as ApiClient
import kotlin.jvm.internal.Lambda

/**
 * Lambda whose body is selected by [caseIndex]; the captured values are
 * held in [secondArg], [firstArg] and [thirdArg]. (The cases whose classes build: the chat SDK's
 * poll update and vote on a stored message and its REST client; the whole class is in
 * app/compose/pending/MultiLambda.kt.)
 */
class MultiLambda(
    @JvmField val secondArg: Any?,
    @JvmField val firstArg: Any?,
    @JvmField val thirdArg: Any?,
    @JvmField val caseIndex: Int,
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        // Each case casts the three captured values to the types it expects, so a case index
        // paired with the wrong arguments fails with a ClassCastException.
        when (caseIndex) {
            11 -> {
                val extra = thirdArg as MessageExtra
                val messageId = extra.messageId
                val dao = secondArg as MessageDaoImpl
                val channelUrl = firstArg as String
                val message = dao.getMessage2(messageId, channelUrl, false)
                if (message != null) {
                    // The message is written back even when it has no poll.
                    message.poll?.applyPollUpdate(extra)
                    dao.upsert2(channelUrl, message)
                }
                return Unit
            }

            12 -> {
                val extra = thirdArg as MessageExtra
                val messageId = extra.messageId
                val dao = secondArg as MessageDaoImpl
                val channelUrl = firstArg as String
                val message = dao.getMessage2(messageId, channelUrl, false)
                if (message != null) {
                    // The message is written back even when it has no poll.
                    message.poll?.applyVote(extra)
                    dao.upsert2(channelUrl, message)
                }
                return Unit
            }

            13 -> {
                val appId = (thirdArg as AuthInitParams).appId
                // The host name is built from the app id.
                val baseUrl = "https://api-" + appId + ".sendbird.com"
                val client = firstArg as AuthClient
                val statCollectorManager = client.getCommandQueue()
                secondArg as b_2
                val context = client.context
                val options = RequestOptions(context.httpOptions, null, null, 14)
                return ApiClient(context, baseUrl, statCollectorManager, options)
            }

            // The other cases (Compose, reflection and library parts under names with no file) are
            // in the pending copy, app/compose/pending/MultiLambda.kt.
            else -> return null
        }
    }
}
