/*
 * Drives ChatTextInputView inside a bare Activity against the server that PluginServerTest
 * supplies. After booting and connecting, the test types text and checks that the send button
 * replaces the attach button. It waits for a typing start event on the server, clicks send, and
 * checks that the trimmed text reaches the listener and the field empties. It then waits for the
 * matching stop event.
 */
package io.channel.plugin.android.feature.chat

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.dordavel.channel.plugin.android.PluginServerTest
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.activity.chat.listener.view.ChatTextInputActionListener
import io.channel.plugin.android.feature.chat.view.footer.ChatTextInputView
import io.channel.plugin.android.store.UserStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The chat footer's text input: typing shows send and tells the server over the socket, send hands on the text. */
@RunWith(RobolectricTestRunner::class)
class ChatTextInputTest : PluginServerTest() {
    @Test
    fun typingIsSentOverTheSocketAndSendHandsOnTheText() {
        bootAndConnect()
        val userId = UserStore.get().user.get()!!.id

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val input = ChatTextInputView(activity)
        activity.setContentView(input)
        val sent = mutableListOf<String>()
        input.setChatInteractionActionListener(object : ChatTextInputActionListener {
            override fun onAttachmentButtonClick() = Unit
            override fun onSendClick(text: String?) { sent.add(text!!) }
        })
        // Ties the input to chat-typing, the chat id the typing helper below filters on.
        input.initUserChat("chat-typing")

        val field = input.findViewById<EditText>(R.id.ch_edit_chat_input)!!
        val send = input.findViewById<View>(R.id.ch_button_chat_input_send)!!
        // The trailing spaces show that send trims: "Is Tuesday free?  " must reach onSendClick as
        // "Is Tuesday free?".
        field.setText("Is Tuesday free?  ")
        assertEquals(View.VISIBLE, send.visibility)
        assertEquals(View.GONE, input.findViewById<View>(R.id.ch_button_chat_input_attach)!!.visibility)
        // The typing event travels over the socket asynchronously, so await polls; lastOrNull
        // makes an empty list read as not yet started.
        await { typing(userId).lastOrNull() == "start" }

        send.performClick()
        assertEquals(listOf("Is Tuesday free?"), sent)
        assertEquals("", field.text.toString())
        // Sending must also end the typing state, seen as a stop action following the start.
        await { typing(userId).lastOrNull() == "stop" }
    }

    /**
     * Keeps only this user's events for chat-typing, mapped to their action strings in arrival
     * order.
     */
    private fun typing(userId: String) = server.typings
        .filter { it["userId"] == userId && (it["typing"] as Map<*, *>)["chatId"] == "chat-typing" }
        .map { (it["typing"] as Map<*, *>)["action"] }
}
