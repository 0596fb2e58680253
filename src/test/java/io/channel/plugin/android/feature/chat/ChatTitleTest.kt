/*
 * Walks the chat header through three cases, using the lounge and ChatActivity against the
 * PluginServerTest server. First it opens the only unassigned chat by clicking the lounge's first
 * row and replaying the intent the lounge started, then checks the channel name and the
 * in-operation layout. Then it opens a second chat already assigned to a manager. Last, it assigns
 * the first chat while it is still open, to check that the header updates live.
 */
package io.channel.plugin.android.feature.chat

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordavel.channel.plugin.android.PluginServerTest
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.activity.chat.ChatActivity
import io.channel.plugin.android.feature.lounge.LoungeActivity
import io.channel.plugin.android.store.UserStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A conversation's header (ChatTitleBinder): an unassigned chat shows the channel and its operation time, an assigned one its manager, also when taken while open. */
@RunWith(RobolectricTestRunner::class)
class ChatTitleTest : PluginServerTest() {
    @Test
    fun headerShowsTheChannelInOperation() {
        bootAndConnect()
        server.setOperation(true, false, listOf())
        val userId = UserStore.get().user.get()!!.id
        // Clearing the user's chats first leaves the welcome chat as the only row, so adapter
        // position 0 is that chat.
        server.chats(userId).clear()
        val welcome = server.addChat(userId, "Welcome", 1)

        val lounge = Robolectric.buildActivity(LoungeActivity::class.java).setup().get()
        val chats = lounge.findViewById<RecyclerView>(R.id.ch_recycler_home_chats)!!
        // The lounge list fills asynchronously; clicking before a holder exists at position 0
        // would throw on the !!.
        await { chats.findViewHolderForAdapterPosition(0) != null }
        chats.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // nextStartedActivity is the intent the row click fired, so ChatActivity opens with the
        // same extras the lounge passed.
        val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(lounge).nextStartedActivity).setup().get()
        val name = chat.findViewById<TextView>(R.id.ch_text_chat_title_name)!!
        await { name.text.toString() == "Rendania" }
        await { chat.findViewById<View>(R.id.ch_layout_in_operation)!!.visibility == View.VISIBLE }
        assertEquals(View.GONE, chat.findViewById<View>(R.id.ch_layout_out_of_operation)!!.visibility)
        // The delay text is matched exactly, so it depends on both the server's operation settings
        // and the string resource.
        assertEquals("Replies in a few minutes", chat.findViewById<TextView>(R.id.ch_text_expected_response_delay)!!.text.toString())

        // A chat assigned to a manager shows the manager the chat's answer carries
        val assigned = server.addChat(userId, "I'll check the estimate", 1)
        // The assignment happens on the server before this activity starts, so the header must
        // take the manager from the chat as loaded.
        server.assignChat(userId, assigned, "m2", "Jiwoo")
        val intent = Intent(lounge, ChatActivity::class.java).putExtra(ChatActivity.EXTRA_CHAT_ID, assigned)
        val second = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        await { second.findViewById<TextView>(R.id.ch_text_chat_title_name)!!.text.toString() == "Jiwoo" }

        // A manager taking the open chat shows in its header at once
        server.assignChat(userId, welcome, "m3", "Minjun")
        // The first ChatActivity, never reopened, must pick up the new manager by itself, which is
        // why its own name view is polled.
        await { name.text.toString() == "Minjun" }
    }
}
