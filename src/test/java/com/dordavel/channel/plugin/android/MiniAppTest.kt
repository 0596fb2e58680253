/*
 * Opens a mini-app from the Home tab's app widget and checks the wam bottom sheet it shows. The
 * loaded URL carries the wam data and the access token that AuthTokenStore holds for the app. The
 * page closes the sheet by posting a message to the JavaScript bridge. The token is then marked
 * expired, and a second open must use a refreshed token that the server issued from the kept
 * refresh token.
 */
package com.dordavel.channel.plugin.android

import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebView
import io.channel.plugin.android.feature.app_command.ChannelMobileWamControllerBridge
import io.channel.plugin.android.feature.app_command.WamControllerWebViewBottomSheet
import io.channel.plugin.android.feature.lounge.LoungeActivity
import io.channel.plugin.android.store.AuthTokenStore
import io.channel.plugin.android.store.UserStore
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A mini-app: the Home tab's app widget opens its wam in a bottom sheet, whose page can close it through the bridge;
 * the app's expired token is refreshed for the next one.
 */
@RunWith(RobolectricTestRunner::class)
class MiniAppTest : PluginServerTest() {
    @Test
    fun appWidgetOpensTheWamSheetAndThePageClosesIt() {
        bootAndConnect()

        val lounge = Robolectric.buildActivity(LoungeActivity::class.java).setup().get()
        val widgets = lounge.findViewById<ViewGroup>(R.id.ch_view_home_app_widgets)!!
        // One widget, for the one app the server provides.
        await { widgets.childCount == 1 }
        widgets.getChildAt(0).performClick()
        await { ShadowDialog.getLatestDialog() is WamControllerWebViewBottomSheet }

        val sheet = ShadowDialog.getLatestDialog()
        val webView = sheet.findViewById<WebView>(R.id.ch_web_view_wam_controller_web_view)!!
        val url = Uri.decode(shadowOf(webView).lastLoadedUrl)
        // single requires exactly one stored token for app1; the URL and the user are checked
        // against it.
        val token = AuthTokenStore.get().authTokens.get().values.single { it.appId == "app1" }
        // The URL is decoded first so the JSON wam data can be matched as plain text.
        assertTrue(url, url.contains("/public/wam-controller/v1/?wam_data=") && url.contains("\"name\":\"booking\""))
        assertTrue(url, url.contains(token.accessToken) && token.userId == UserStore.get().user.get()!!.id)

        // The bridge is the object the sheet registered on its WebView under this name.
        val bridge = shadowOf(webView).getJavascriptInterface("channelMobileWamController") as ChannelMobileWamControllerBridge
        // A close message from the page dismisses the sheet.
        bridge.postMessage("""{"type":"close"}""")
        await { !sheet.isShowing }

        // Once the app's token expires, the next wam gets one refreshed with the kept refresh token
        AuthTokenStore.get().authTokens.upsert(token.copy(accessTokenExpiresAt = 0))
        widgets.getChildAt(0).performClick()
        // A new sheet instance must open, not the closed one found again.
        await { ShadowDialog.getLatestDialog().let { it !== sheet && it is WamControllerWebViewBottomSheet } }
        val refreshed = AuthTokenStore.get().authTokens.get().values.single { it.appId == "app1" }
        // The new access token differs, and the server no longer lists the old refresh token in
        // tokenScopes after using it.
        assertTrue(refreshed.accessToken != token.accessToken && token.refreshToken !in server.tokenScopes)
        // The new sheet's URL carries the refreshed access token.
        assertTrue(shadowOf(ShadowDialog.getLatestDialog().findViewById<WebView>(R.id.ch_web_view_wam_controller_web_view)!!)
            .lastLoadedUrl.contains(refreshed.accessToken))
    }
}
