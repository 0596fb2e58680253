/*
 * Applies a channel subscription change through the DAO in resolve. In then, it turns the value it
 * is given into a new operation on the same channel URL and returns the task held by the
 * completion source it creates.
 */
package app.channel2

import app.channel3.ChannelScope
import dao.MessageDao
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.s_2
import com.google.firebase.messaging.v_2

internal class TopicSubscriptionTask(private val channelUrl: String, private val kind: Int) :
    Task, x4.g_2 {
    override fun resolve(dao: MessageDao?): Any? {
        dao as ChannelScope

        // Kind 1 unsubscribes and always yields false. Kind 0 and every other kind subscribe and
        // return the DAO's result.
        return when (kind) {
            0 -> dao.subscribe(channelUrl)
            1 -> {
                dao.unsubscribe(channelUrl)
                false
            }
            else -> dao.subscribe(channelUrl)
        }
    }

    override fun then(p0: Any?): x4.h_2 {
        val subscriber = p0 as v_2

        val channelUrl = channelUrl

        val messagingState = FirebaseMessaging.l

        // タスクを作成
        val operation = s_2("S", channelUrl)

        synchronized(subscriber.h) {
            subscriber.h.b.f(operation.c)
        }

        val completionSource = x4.i()

        subscriber.a(operation, completionSource)

        val task = completionSource.a
        subscriber.h()
        return task
    }
}
