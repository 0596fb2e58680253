package com.dordavel.channel.plugin.android

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordavel.channel.plugin.android.activity.chat.ChatActivity
import io.channel.plugin.android.feature.app_command.WamControllerWebViewBottomSheet
import io.channel.plugin.android.feature.lounge.LoungeActivity
import io.channel.plugin.android.store.ChannelOperationStore
import io.channel.plugin.android.store.FooterCategoryStore
import io.channel.plugin.android.store.UserStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The chat's footer: a retry while its categories can't be had, the text input with the
 * channel's hint, the command input for a command picked after "/" (its app's wam opens once
 * called), and blocked once the chat is closed, when its button starts a new chat.
 */
@RunWith(RobolectricTestRunner::class)
class ChatFooterTest : PluginServerTest() {
    @Test
    fun footerFollowsTheChat() {
        bootAndConnect()
        val userId = UserStore.get().user.get()!!.id
        val chatId = server.addChat(userId, "How can we help?", 0)
        FooterCategoryStore.get().reset()
        server.failFooterCategories = true
        // The chat is opened from the messenger home, which loads the channel's operations
        Robolectric.buildActivity(LoungeActivity::class.java).setup()
        await { ChannelOperationStore.get().channelOperations.get().isNotEmpty() }

        val chat = Robolectric.buildActivity(ChatActivity::class.java,
            Intent().putExtra(ChatActivity.EXTRA_CHAT_ID, chatId)).setup().get()
        fun shown(id: Int) = chat.findViewById<View>(id)!!.isShown
        await { shown(R.id.ch_view_chat_interaction_input_retry) }

        server.failFooterCategories = false
        chat.findViewById<View>(R.id.ch_button_chat_input_retry)!!.performClick()
        val input = chat.findViewById<EditText>(R.id.ch_edit_chat_input)!!
        await { shown(R.id.ch_edit_chat_input) && input.hint == "Write a message" }

        // "/" lists the channel's commands; the picked one takes its parameter in a chip and is called
        await { shown(R.id.ch_button_chat_input_command) }
        chat.findViewById<View>(R.id.ch_button_chat_input_command)!!.performClick()
        val commands = chat.findViewById<RecyclerView>(R.id.ch_recycler_chat_command_overlay)!!
        await { commands.findViewHolderForAdapterPosition(0) != null }
        commands.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        await { shown(R.id.ch_view_chat_interaction_command_input) && !shown(R.id.ch_edit_chat_input) }
        // Its required parameter left empty, the command isn't called
        chat.findViewById<View>(R.id.ch_button_chat_command_input_execute)!!.performClick()
        assertTrue(shown(R.id.ch_button_chat_command_input_execute))
        chat.findViewById<EditText>(R.id.ch_edit_chat_command_chip_value)!!.setText("Tuesday")
        // Opened again, the chat is in the command as it was left
        val again = Robolectric.buildActivity(ChatActivity::class.java, Intent().putExtra(ChatActivity.EXTRA_CHAT_ID, chatId)).setup()
        await { again.get().findViewById<EditText>(R.id.ch_edit_chat_command_chip_value)?.text?.toString() == "Tuesday" }
        again.pause().stop().destroy()
        // The placeholder lists the parameters not added yet; the picked one's choices come from the app
        chat.findViewById<EditText>(R.id.ch_edit_command_placeholder)!!.requestFocus()
        fun pickFirst(textId: Int, text: String) {
            await { commands.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(textId)?.text?.toString() == text }
            commands.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        }
        pickFirst(R.id.ch_image_command_parameter_overlay_item_name, "time")
        pickFirst(R.id.ch_text_auto_complete_overlay_item_title, "10:00")
        chat.findViewById<View>(R.id.ch_button_chat_command_input_execute)!!.performClick()
        await { server.commandCalls.isNotEmpty() && shown(R.id.ch_edit_chat_input) }
        // The text input again: the command's last list (the time's choices) goes with the command
        assertEquals(false, shown(R.id.ch_recycler_chat_command_overlay))
        assertEquals(mapOf("appId" to "app1", "name" to "visit", "params" to mapOf("day" to "Tuesday", "time" to "10:00")), server.commandCalls.last())
        // The app answers with its wam, which opens over the chat with the command's parameters and the chat
        await { ShadowDialog.getLatestDialog() is WamControllerWebViewBottomSheet }
        val wam = ShadowDialog.getLatestDialog()
        val url = Uri.decode(shadowOf(wam.findViewById<WebView>(R.id.ch_web_view_wam_controller_web_view)!!).lastLoadedUrl)
        assertTrue(url, url.contains("\"wamArgs\":{\"day\":\"Tuesday\",\"time\":\"10:00\"},\"chatId\":\"$chatId\""))
        wam.dismiss()

        server.closeChat(userId, chatId)
        await { shown(R.id.ch_view_chat_interaction_input_block) }
        assertEquals("This chat is closed.", chat.findViewById<TextView>(R.id.ch_text_chat_input_block)!!.text.toString())
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.ch_button_chat_input_block_new_chat)!!.visibility)
        assertEquals(false, shown(R.id.ch_edit_chat_input))

        // Its new chat button starts a new chat and opens it
        chat.findViewById<View>(R.id.ch_button_chat_input_block_new_chat)!!.performClick()
        await { shadowOf(chat).peekNextStartedActivity() != null }
        val newChatId = shadowOf(chat).nextStartedActivity.getStringExtra(ChatActivity.EXTRA_CHAT_ID)
        assertEquals(newChatId, (server.chats(userId).last()["userChat"] as Map<*, *>)["id"])
        assertNotEquals(chatId, newChatId)
    }
}
