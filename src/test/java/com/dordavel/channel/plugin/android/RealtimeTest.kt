/*
 * Boots, collects everything posted on RxBus through a throwaway BinderController, then has the
 * server push a user update and a new message over the socket. It waits until the user store shows
 * the new unread count and the collector has received a Message, then checks that message's text.
 */
package com.dordavel.channel.plugin.android

import android.os.Looper
import com.dordavel.channel.plugin.android.bind.BinderCollection
import com.dordavel.channel.plugin.android.bind.BinderController
import com.dordavel.channel.plugin.android.global.RxBus
import com.dordavel.channel.plugin.android.model.rest.Message
import io.channel.plugin.android.store.UserStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Realtime: after boot the socket authenticates, and what the server pushes reaches the stores and the screens' bus. */
@RunWith(RobolectricTestRunner::class)
class RealtimeTest : PluginServerTest() {
    @Test
    fun pushedEventsReachTheStoresAndTheBus() {
        bootAndConnect()

        val received = mutableListOf<Any>()
        // The object exists only to give RxBus.bind a BinderController, whose collection is
        // unbound at the end.
        val screen = object : BinderController {
            override val binderCollection = BinderCollection()
        }
        RxBus.bind({ received.add(it) }, screen)

        val userId = UserStore.get().user.get()!!.id
        val user = server.user(userId)
        user["unread"] = 5
        // The pushed user is the server's own record with unread set to 5 and version raised by
        // one.
        user["version"] = (user["version"] as Number).toInt() + 1
        server.push(userId, "update", "User", user)
        server.push(userId, "create", "Message", mapOf("id" to "m9", "chatId" to "chat9", "plainText" to "New reply"))
        await { UserStore.get().user.get()!!.unread == 5 && received.any { it is Message } }

        // single() fails if more than one Message reached the bus.
        assertEquals("New reply", received.filterIsInstance<Message>().single().plainText)
        screen.binderCollection.unbindAll()
    }
}
