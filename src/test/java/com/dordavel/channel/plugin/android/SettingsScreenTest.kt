/*
 * Boots, waiting only for the boot callback, and puts SettingsScreenView into a plain Activity
 * with a delegate that records closing. It initializes the view, waits for the language loaded
 * from the server, clicks the email switch and confirms with the first "Yes" view in the latest
 * dialog. Then it waits until the server's user record and the user store both have
 * unsubscribeEmail set, and checks the screen did not close.
 */
package com.dordavel.channel.plugin.android

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import io.channel.plugin.android.feature.lounge.LoungeActivityDelegate
import io.channel.plugin.android.feature.lounge.screens.settings.SettingsScreenView
import io.channel.plugin.android.store.UserStore
import io.channel.plugin.android.view.loadingbox.model.LoadState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The lounge's Settings tab: the user's language from the server, and unsubscribing after confirming. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest : PluginServerTest() {
    @Test
    fun unsubscribingFromEmailsAsksThenSavesOnTheServer() {
        var booted = false
        // Unlike bootAndConnect, this does not wait for the socket to be ready.
        ChannelIO.boot(RuntimeEnvironment.getApplication()) { repo, _ -> booted = repo != null }
        await { booted }

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var closed = false
        val screen = SettingsScreenView(activity, object : LoungeActivityDelegate {
            override fun onCloseButtonClick() { closed = true }
            override fun setNavigationTabVisibility(loadState: LoadState<*>) = Unit
        })
        activity.setContentView(screen)
        // initialize runs once the view is attached as the content view.
        screen.initialize()
        val language = screen.findViewById<TextView>(R.id.ch_text_settings_language)!!
        await { language.text == "English" }

        screen.findViewById<android.view.View>(R.id.ch_switch_settings_email_subscribe)!!.performClick()
        // Robolectric hands back the most recently created dialog, which should be the
        // confirmation opened by the switch.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val buttons = ArrayList<android.view.View>()
        // FIND_VIEWS_WITH_TEXT matches views whose text contains "Yes", ignoring case; buttons[0]
        // is the first one in traversal order.
        dialog.window!!.decorView.findViewsWithText(buttons, "Yes", android.view.View.FIND_VIEWS_WITH_TEXT)
        buttons[0].performClick()

        val userId = UserStore.get().user.get()!!.id
        await { server.user(userId)["unsubscribeEmail"] == true && UserStore.get().user.get()!!.unsubscribeEmail }
        // Saving the preference must not call the delegate's close.
        assertEquals(false, closed)
    }
}
