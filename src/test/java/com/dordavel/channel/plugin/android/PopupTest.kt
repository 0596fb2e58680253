/*
 * Tests that drive the plugin against the server from PluginServerTest. Each boots and waits for
 * the socket, has the server add chats and messages for the booted user, and checks views inside a
 * plain host Activity built by Robolectric. The messenger is marked closed before the host is
 * built. The first test follows one chat through the popup, closing it, tapping into ChatActivity,
 * a reply read there, and leaving. The second follows a campaign message shown full screen and the
 * view event the server records for it.
 */
package com.dordavel.channel.plugin.android

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordavel.channel.plugin.android.activity.chat.ChatActivity
import com.dordavel.channel.plugin.android.global.Api
import io.channel.plugin.android.store.ChannelOperationStore
import io.channel.plugin.android.store.GlobalStore
import io.channel.plugin.android.store.ManagerStore
import io.channel.plugin.android.store.UserStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A manager's message while the messenger is closed pops up over the host app until its chat is read or left; closing the popup leaves an alert chat unread, a tap opens the chat. */
@RunWith(RobolectricTestRunner::class)
class PopupTest : PluginServerTest() {
    @Test
    fun managerMessagePopsUpOverTheHostUntilItsChatIsReadOrLeft() {
        // Boot must come first: the user id is read right after, and the !! throws if boot left no
        // user.
        bootAndConnect()
        val userId = UserStore.get().user.get()!!.id
        // With the user's chats cleared, the chat added next is the only one, so chats(userId)[0]
        // below is that chat.
        server.chats(userId).clear()
        val chatId = server.addChat(userId, "How can we help?", 0)
        GlobalStore.get().messengerState.set(false)
        // The controller is kept, not just its activity, because the host is paused for the chat
        // screen and resumed afterwards.
        val hostController = Robolectric.buildActivity(Activity::class.java).setup()
        val host = hostController.get()

        server.addMessage(userId, chatId, "Your visit is at 10")
        val text = { host.findViewById<TextView>(R.id.ch_view_bubble_message)?.text?.toString() }
        // The popup carries its chat's alert count
        val alert = { host.findViewById<TextView>(R.id.ch_badge_bubble_alert)?.takeIf { it.isShown }?.text?.toString() }
        // Both lambdas return null while the views are missing or the badge is hidden, so await
        // keeps polling until the first message shows with an alert of 1.
        await { text() == "Your visit is at 10" && alert() == "1" }
        // Later checks read unread from this same map rather than fetching the chat again.
        val session = server.chats(userId)[0]["session"] as Map<*, *>
        assertTrue(host.findViewById<View>(R.id.ch_view_bubble_message)!!.isShown)

        // The assertion follows the click without an await, so the close button hides the message
        // view at once.
        host.findViewById<View>(R.id.ch_button_pop_up_close)!!.performClick()
        assertFalse(host.findViewById<View>(R.id.ch_view_bubble_message)!!.isShown)

        // A tap opens the chat, which loads the channel's operations and operators though the messenger home never opened
        ChannelOperationStore.get().reset()
        ManagerStore.get().reset()
        // This changes the server's operation setting; the in-operation layout asserted on the
        // chat screen below is expected to follow it.
        server.setOperation(true, false, listOf())
        server.addMessage(userId, chatId, "See you then")
        // The second message replaces the popup text, and the alert count rises from 1 to 2.
        await { text() == "See you then" && alert() == "2" }
        // Closing the popup left the alert chat unread
        assertEquals(2, (session["unread"] as Number).toInt())
        // Robolectric records the start without opening the screen, so the host is paused and
        // ChatActivity is built from the intent the host recorded.
        host.findViewById<View>(R.id.ch_root_bubble_popup)!!.performClick()
        hostController.pause()
        val chatController = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val chat = chatController.get()
        val messages = chat.findViewById<RecyclerView>(R.id.ch_recycler_chat_messages)!!
        // The list holds the three manager messages so far, so position 2 is the third message,
        // "See you then". Its bubble should name the manager, and the input field must be showing.
        await { messages.findViewHolderForAdapterPosition(2) != null && chat.findViewById<View>(R.id.ch_edit_chat_input)!!.isShown }
        assertEquals("Manager", messages.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.ch_text_bubble_name)!!.text.toString())
        assertTrue(chat.findViewById<View>(R.id.ch_layout_in_operation)!!.isShown)

        // A reply while that chat is open is read there: back over the host, it doesn't pop up
        server.addMessage(userId, chatId, "Bring the plans")
        // The count reaches 4 with "Bring the plans". Unread on the server and the user's alert
        // both dropping to 0 shows the open chat marked it read.
        await { messages.adapter!!.itemCount == 4 && (session["unread"] as Number).toInt() == 0 && UserStore.get().user.get()!!.alert == 0 }
        // The chat screen is torn down and the host resumed before checking that no popup
        // appeared.
        chatController.pause().stop().destroy()
        hostController.resume()
        assertFalse(host.findViewById<View>(R.id.ch_view_bubble_message)!!.isShown)
        // A popup's chat left: the popup goes
        server.addMessage(userId, chatId, "Anything else?")
        await { text() == "Anything else?" && host.findViewById<View>(R.id.ch_view_bubble_message)!!.isShown }
        // Leaving the chat is a direct API call, not a tap; the popup should then hide.
        Api.leaveUserChat(chatId).call()
        await { !host.findViewById<View>(R.id.ch_view_bubble_message)!!.isShown }
    }

    @Test
    fun campaignMessagePopsUpFullScreenAndReportsItsView() {
        bootAndConnect()
        val userId = UserStore.get().user.get()!!.id
        server.chats(userId).clear()
        // This chat starts with no first message, unlike the manager test's.
        val chatId = server.addChat(userId, null, 0)
        GlobalStore.get().messengerState.set(false)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        server.addCampaignMessage(userId, chatId, "Spring cleaning: 20% off", "c1")
        val text = { host.findViewById<TextView>(R.id.ch_text_full_screen_popup_message)?.takeIf { it.isShown }?.text?.toString() }
        await { text() == "Spring cleaning: 20% off" }
        // The server records each marketing event as a map, and a match needs the campaign id, the
        // view event and this chat's id.
        await { server.marketingEvents.any { it["id"] == "c1" && it["event"] == "view" && it["userChatId"] == chatId } }

        // The full-screen popup has its own close button, separate from the one in the manager
        // popup.
        host.findViewById<View>(R.id.ch_button_popup_close)!!.performClick()
        assertFalse(host.findViewById<View>(R.id.ch_text_full_screen_popup_message)!!.isShown)
    }
}
