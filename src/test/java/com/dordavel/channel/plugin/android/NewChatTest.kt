/*
 * Starts a chat from the Home tab's new chat button. The server then holds one chat, whose id the
 * started intent carries. A message sent in that chat must show there and the new chat must reach
 * the Chats tab.
 */
package com.dordavel.channel.plugin.android

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordavel.channel.plugin.android.activity.chat.ChatActivity
import io.channel.plugin.android.feature.lounge.LoungeActivity
import io.channel.plugin.android.store.UserStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The messenger home's new chat button: a new chat on the plugin server, opened as a conversation. */
@RunWith(RobolectricTestRunner::class)
class NewChatTest : PluginServerTest() {
    @Test
    fun newChatButtonOpensANewConversation() {
        bootAndConnect()
        val userId = UserStore.get().user.get()!!.id
        // Cleared so the new chat is the server's only one, which single() below needs.
        server.chats(userId).clear()

        val lounge = Robolectric.buildActivity(LoungeActivity::class.java).setup().get()
        val button = lounge.findViewById<View>(R.id.ch_button_home_new_chat)!!
        assertEquals("Start a new chat", button.findViewById<TextView>(R.id.ch_text_new_chat_button)!!.text.toString())
        // The click goes to the card inside the button view, not to the outer view.
        button.findViewById<View>(R.id.ch_card_chat_start_button)!!.performClick()
        await { shadowOf(lounge).peekNextStartedActivity() != null }
        val intent = shadowOf(lounge).nextStartedActivity
        // The started intent carries the id of the chat the server just created.
        assertEquals((server.chats(userId).single()["userChat"] as Map<*, *>)["id"], intent.getStringExtra(ChatActivity.EXTRA_CHAT_ID))

        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        chat.findViewById<android.widget.EditText>(R.id.ch_edit_chat_input)!!.setText("Hello")
        chat.findViewById<View>(R.id.ch_button_chat_input_send)!!.performClick()
        // The sent message is the chat's only row, since the new chat begins empty.
        await { chat.findViewById<RecyclerView>(R.id.ch_recycler_chat_messages)!!.adapter!!.itemCount == 1 }
        // Back in the lounge, the Chats tab lists the new chat
        await { lounge.findViewById<RecyclerView>(R.id.ch_recycler_chats)!!.adapter!!.itemCount == 1 }
    }
}
