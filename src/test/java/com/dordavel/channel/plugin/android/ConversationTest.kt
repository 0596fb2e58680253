/*
 * Follows one chat through the UI the way a user reaches it, against chats and messages seeded on
 * the server. The first test opens it from the home list, checks it is marked read, sends a
 * message and receives one. The other two tests edit the seeded message's map before the chat is
 * opened. One adds link buttons, each checked by what its click opens. The other adds workflow
 * buttons, whose click answers, and a Korean message, which brings the language card.
 */
package com.dordavel.channel.plugin.android

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordavel.channel.plugin.android.activity.chat.ChatActivity
import io.channel.plugin.android.feature.app_command.WamControllerWebViewBottomSheet
import io.channel.plugin.android.feature.lounge.LoungeActivity
import io.channel.plugin.android.store.UserStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A conversation opened from the messenger home: its messages, read on opening, a sent message and the manager's reply live. */
@RunWith(RobolectricTestRunner::class)
class ConversationTest : PluginServerTest() {
    @Test
    fun chatFromTheHomeLoadsSendsAndReceives() {
        bootAndConnect()
        val userId = UserStore.get().user.get()!!.id
        // Cleared so the chat added next is the only one and sits at row 0 of the home list.
        server.chats(userId).clear()
        // One unread message, so reading on open can be seen by the server's count going to 0.
        val chatId = server.addChat(userId, "How can we help?", 1)

        val lounge = Robolectric.buildActivity(LoungeActivity::class.java).setup().get()
        val chats = lounge.findViewById<RecyclerView>(R.id.ch_recycler_home_chats)!!
        await { chats.findViewHolderForAdapterPosition(0) != null }
        // The click only records a started intent in Robolectric, so the test reads it and builds
        // ChatActivity from it itself.
        chats.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(lounge).nextStartedActivity
        assertEquals(chatId, intent.getStringExtra(ChatActivity.EXTRA_CHAT_ID))

        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        val messages = chat.findViewById<RecyclerView>(R.id.ch_recycler_chat_messages)!!
        // Returns null until row i is bound, so await keeps retrying instead of failing on a
        // missing view.
        fun text(i: Int) = messages.findViewHolderForAdapterPosition(i)?.itemView
            ?.findViewById<TextView>(R.id.ch_view_bubble_message)?.text?.toString()
        // Waits for the first message to show and for the server's session to report unread 0,
        // both as a result of opening the chat.
        await { text(0) == "How can we help?" && (server.chats(userId)[0]["session"] as Map<*, *>)["unread"] == 0 }

        chat.findViewById<EditText>(R.id.ch_edit_chat_input)!!.setText("Is Tuesday free?")
        chat.findViewById<android.view.View>(R.id.ch_button_chat_input_send)!!.performClick()
        // The sent text lands in row 1, below the seeded message in row 0.
        await { text(1) == "Is Tuesday free?" }

        // The reply is added on the server alone, with nothing done in the chat, so it must reach
        // the open chat by itself.
        server.addMessage(userId, chatId, "Tuesday at 10 works")
        await { text(2) == "Tuesday at 10 works" }
        // Three rows: the seeded message, the user's message and the reply.
        assertEquals(3, messages.adapter!!.itemCount)
        // The manager's bubble has the writer's name; the user's own sits on the right
        fun row(i: Int) = messages.findViewHolderForAdapterPosition(i)!!.itemView as android.widget.LinearLayout
        // The reply's bubble shows its writer's name.
        assertEquals("Manager", row(2).findViewById<TextView>(R.id.ch_text_bubble_name)!!.text.toString())
        // Masked with END so that other gravity bits on the row don't affect the check.
        assertEquals(android.view.Gravity.END, row(1).gravity and android.view.Gravity.END)
    }

    @Test
    fun messageLinkButtonsOpenTheirPageOrWam() {
        bootAndConnect()
        val userId = UserStore.get().user.get()!!.id
        val chatId = server.addChat(userId, "Pick one", 0)
        @Suppress("UNCHECKED_CAST")
        val message = (server.chats(userId).last()["messages"] as List<MutableMap<String, Any?>>)[0]
        // The list order sets the child order: web at 0, wam at 1 and command at 2.
        message["buttons"] = listOf(
            mapOf("title" to "Prices", "colorVariant" to "cobalt", "action" to mapOf("type" to "web", "attributes" to mapOf("url" to "https://example.com/prices"))),
            mapOf("title" to "Book", "colorVariant" to "green", "action" to mapOf("type" to "wam", "attributes" to mapOf("appId" to "app1", "name" to "booking"))),
            mapOf("title" to "Run", "colorVariant" to "green", "action" to mapOf("type" to "command", "attributes" to mapOf("appId" to "app1", "name" to "visit"))),
        )

        // Opened straight from an intent with the chat id, not from the home list.
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra(ChatActivity.EXTRA_CHAT_ID, chatId)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        val messages = chat.findViewById<RecyclerView>(R.id.ch_recycler_chat_messages)!!
        fun buttons() = messages.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<ViewGroup>(R.id.ch_layout_bubble_link_buttons)
        // All three buttons must be laid out before any is clicked by index.
        await { buttons()?.childCount == 3 }
        // A command button needs a newer app: the toast says so
        buttons()!!.getChildAt(2).performClick()
        // The command button opens nothing and only shows this toast.
        await { ShadowToast.getTextOfLatestToast() == "This app version does not support it." }

        buttons()!!.getChildAt(0).performClick()
        await { shadowOf(chat).peekNextStartedActivity()?.data == Uri.parse("https://example.com/prices") }
        // The web button hands its URL to an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(chat).nextStartedActivity.action)

        buttons()!!.getChildAt(1).performClick()
        // The wam button opens the wam bottom sheet over the chat.
        await { ShadowDialog.getLatestDialog() is WamControllerWebViewBottomSheet }
    }

    @Test
    fun workflowButtonsAnswerAndTheLanguageCardChangesTheLanguage() {
        bootAndConnect()
        val userId = UserStore.get().user.get()!!.id
        val chatId = server.addChat(userId, "Is it about a new estimate?", 0)
        @Suppress("UNCHECKED_CAST")
        val message = (server.chats(userId).last()["messages"] as List<MutableMap<String, Any?>>)[0]
        // Two workflow buttons, Yes and No, each naming the section it leads to.
        message["workflowButtons"] = listOf(mapOf("id" to "b1", "name" to "Yes", "type" to "button", "nextSectionId" to "s2"),
            mapOf("id" to "b2", "name" to "No", "type" to "button", "nextSectionId" to "s3"))

        val intent = Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra(ChatActivity.EXTRA_CHAT_ID, chatId)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        val messages = chat.findViewById<RecyclerView>(R.id.ch_recycler_chat_messages)!!
        fun row(i: Int) = messages.findViewHolderForAdapterPosition(i)?.itemView
        // The workflow's buttons under its message: a click answers with the button's name
        await { (row(1) as? ViewGroup)?.childCount == 2 }
        (row(1) as ViewGroup).getChildAt(0).performClick()
        // The count stays at 2 because the answer "Yes" takes row 1 where the buttons were.
        await { messages.adapter!!.itemCount == 2 && row(1)?.findViewById<TextView>(R.id.ch_view_bubble_message)?.text?.toString() == "Yes" }

        // A message in another language than the user's brings the translation card; its action changes the language
        chat.findViewById<EditText>(R.id.ch_edit_chat_input)!!.setText("견적 문의드려요")
        // The Korean text differs from the user's language, which should bring the translation
        // card.
        chat.findViewById<android.view.View>(R.id.ch_button_chat_input_send)!!.performClick()
        // The card is row 3 and a plain TextView whose text holds a clickable span.
        await { (row(3) as? TextView)?.text?.toString() == "Chatting in English. Translate into 한국어? Change language" }
        val card = row(3) as TextView
        (card.text as android.text.Spanned).let { it.getSpans(0, it.length, android.text.style.ClickableSpan::class.java) }.last().onClick(card)
        // Clicking the card's last span changes the language, and the card text then confirms
        // Korean.
        await { (row(3) as? TextView)?.text?.toString() == "The chat is now in 한국어." }
        // The change must reach the server's user record.
        assertEquals("ko", server.user(userId)["language"])
        // Puts the record back to "en" so the user isn't left in Korean.
        server.user(userId)["language"] = "en"
    }
}
