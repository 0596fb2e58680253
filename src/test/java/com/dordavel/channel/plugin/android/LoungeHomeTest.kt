/*
 * Checks the lounge's Home tab and tab bar against chats seeded on the server. The Home list holds
 * only chats with unread messages. The main chat sits in its own card, and without one the welcome
 * card shows instead. The Chats tab's alert shows the unread total. A chat left from Home also
 * drops from the Chats tab, whose list shares the same chats.
 */
package com.dordavel.channel.plugin.android

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import io.channel.plugin.android.feature.lounge.LoungeActivity
import io.channel.plugin.android.store.UserStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The messenger home: the Home tab shows the main chat's card and lists the chats with unread messages, the Chats tab shows the alert count. */
@RunWith(RobolectricTestRunner::class)
class LoungeHomeTest : PluginServerTest() {
    @Test
    fun homeTabShowsUnreadChatsAndTheChatsTabItsBadge() {
        bootAndConnect()
        val userId = UserStore.get().user.get()!!.id
        // Cleared so only the three chats added here exist and the counts below are exact.
        server.chats(userId).clear()
        server.addChat(userId, "Read already", 0)
        // The only chat with unread messages, 2 of them, so the only one expected in the Home
        // list.
        server.addChat(userId, "Your estimate is ready", 2)
        // The user's main chat shows in its own card
        val main = server.addChat(userId, "Your visit is booked", 0)
        server.setMainChat(userId, main)
        // The lounge is built only once the user store has the new main chat id, so the Home tab
        // sees it from the start.
        await { UserStore.get().user.get()!!.mainChatId == main }

        val lounge = Robolectric.buildActivity(LoungeActivity::class.java).setup().get()
        val chats = lounge.findViewById<RecyclerView>(R.id.ch_recycler_home_chats)!!
        // One row, because the chat with 0 unread is left out and the main chat is shown in its
        // card instead.
        await { chats.adapter!!.itemCount == 1 && chats.findViewHolderForAdapterPosition(0) != null }
        val row = chats.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Your estimate is ready", row.findViewById<TextView>(R.id.ch_text_chats_message)!!.text.toString())
        val card = lounge.findViewById<View>(R.id.ch_view_home_main_chat)!!
        assertEquals(View.VISIBLE, card.visibility)
        assertEquals("Your visit is booked", card.findViewById<TextView>(R.id.ch_text_chats_message)!!.text.toString())

        val tabs = lounge.findViewById<TabLayout>(R.id.ch_navigation_tab)!!
        // Tab 1 is the Chats tab, whose custom view carries the alert.
        val chatsTab = tabs.getTabAt(1)!!.customView!!
        await { chatsTab.findViewById<TextView>(R.id.ch_text_alert)!!.visibility == View.VISIBLE }
        // The "2" is the unread count of the estimate chat, the only unread one.
        assertEquals("2", chatsTab.findViewById<TextView>(R.id.ch_text_alert)!!.text.toString())

        // Leaving a chat from the Home tab takes it off the Chats tab too
        val chatsList = lounge.findViewById<RecyclerView>(R.id.ch_recycler_chats)!!
        // The Chats tab lists all three chats, the main one included.
        await { chatsList.adapter!!.itemCount == 3 }
        // The long press is on the Home row, which is the estimate chat.
        row.performLongClick()
        val buttons = ArrayList<View>()
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(buttons, "Yes", View.FIND_VIEWS_WITH_TEXT)
        buttons[0].performClick()
        // Leaving it from Home takes the Chats tab list from 3 rows to 2.
        await { chatsList.adapter!!.itemCount == 2 }

        tabs.getTabAt(2)!!.select()
        // Selecting tab 2 moves the pager to page 2.
        assertEquals(2, lounge.findViewById<ViewPager>(R.id.ch_pager_lounge)!!.currentItem)
        server.setMainChat(userId, null)
        // Clears the main chat and waits for the store to see it, so the user is left without one.
        await { UserStore.get().user.get()!!.mainChatId == null }
    }

    /**
     * Without a main chat, the Home tab shows the channel's welcome card and hides the main chat
     * card.
     */
    @Test
    fun withoutAMainChatHomeShowsTheChannelsWelcome() {
        bootAndConnect()
        val userId = UserStore.get().user.get()!!.id
        server.chats(userId).clear()

        val lounge = Robolectric.buildActivity(LoungeActivity::class.java).setup().get()
        val card = lounge.findViewById<View>(R.id.ch_view_home_welcome_chat)!!
        await { card.visibility == View.VISIBLE }
        // The welcome text comes from PluginStubServer.WELCOME, and the card names the bot as its
        // writer.
        assertEquals(PluginStubServer.WELCOME, card.findViewById<TextView>(R.id.ch_text_chats_message)!!.text.toString())
        assertEquals("Rendania Bot", card.findViewById<TextView>(R.id.ch_text_chats_name)!!.text.toString())
        assertEquals(View.GONE, lounge.findViewById<View>(R.id.ch_view_home_main_chat)!!.visibility)
    }
}
