/*
 * Hosts ChatsScreenView on its own in a plain Activity and checks it against chats seeded on the
 * server. The list's rows, badges and sender name come from the two added chats. Mark all read is
 * then checked by waiting for the badge and the button to disappear. Leaving a chat is checked by
 * the row count and by the server's chat list.
 */
package com.dordavel.channel.plugin.android

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.channel.plugin.android.feature.lounge.LoungeActivityDelegate
import io.channel.plugin.android.feature.lounge.screens.chats.ChatsScreenView
import io.channel.plugin.android.store.UserStore
import io.channel.plugin.android.view.loadingbox.model.LoadState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The lounge's Chats tab: the user's chats with their badges, mark all read, and leaving a chat. */
@RunWith(RobolectricTestRunner::class)
class ChatsScreenTest : PluginServerTest() {
    @Test
    fun listsChatsThenReadsAllAndLeavesOne() {
        bootAndConnect()
        val userId = UserStore.get().user.get()!!.id
        // Cleared so the list holds exactly the two chats added next, and the count of 2 awaited
        // below is exact.
        server.chats(userId).clear()
        val older = server.addChat(userId, "Your order shipped", 0)
        // Added last and with 3 unread, this chat is expected in row 0, above the older chat with
        // 0 unread.
        server.addChat(userId, "Anything else?", 3)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The delegate's two callbacks do nothing, since no lounge hosts the screen and there is
        // no close button or tab bar to drive.
        val screen = ChatsScreenView(activity, object : LoungeActivityDelegate {
            override fun onCloseButtonClick() = Unit
            override fun setNavigationTabVisibility(loadState: LoadState<*>) = Unit
        })
        activity.setContentView(screen)
        // Called after setContentView, so the screen is attached before it starts loading.
        screen.initialize()
        val list = screen.findViewById<RecyclerView>(R.id.ch_recycler_chats)!!
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)?.itemView
        fun text(i: Int, id: Int) = row(i)?.findViewById<TextView>(id)
        // Waits for row 1 to be bound as well as for the count. findViewHolderForAdapterPosition
        // gives null until a row is laid out, which would make the asserts below fail with a null.
        await { list.adapter!!.itemCount == 2 && row(1) != null }

        assertEquals("Anything else?", text(0, R.id.ch_text_chats_message)!!.text.toString())
        assertEquals("3", text(0, R.id.ch_text_chats_badge)!!.text.toString())
        // The older chat has 0 unread, so its badge is GONE rather than showing "0".
        assertEquals(View.GONE, text(1, R.id.ch_text_chats_badge)!!.visibility)
        // A last message whose writer isn't known: the row names the channel
        assertEquals("Rendania", text(1, R.id.ch_text_chats_name)!!.text.toString())

        // Mark all as read: the server clears the sessions and the socket brings the change back
        val readAll = screen.findViewById<View>(R.id.ch_button_chats_read_all)!!
        // The button only shows once there is something to mark, so the test waits for it before
        // clicking.
        await { readAll.visibility == View.VISIBLE }
        readAll.performClick()
        // Both must change: the badge on row 0 is hidden and the read-all button hides itself once
        // nothing is unread.
        await { text(0, R.id.ch_text_chats_badge)?.visibility == View.GONE && readAll.visibility == View.GONE }

        // Leave the older chat (long press, then confirm)
        row(1)!!.performLongClick()
        val buttons = ArrayList<View>()
        // The confirm dialog's button is found by its "Yes" label inside the latest dialog's
        // window.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(buttons, "Yes", View.FIND_VIEWS_WITH_TEXT)
        buttons[0].performClick()
        // The list drops to one row once the leave is done.
        await { list.adapter!!.itemCount == 1 }
        // Leaving must also remove the chat on the server, matched by the id addChat returned.
        assertTrue(server.chats(userId).none { (it["userChat"] as Map<*, *>)["id"] == older })
    }
}
