/*
 * Receives messages posted from the page's JavaScript, parses each JSON string into a WamEvent and
 * hands it to the callback; a null parse result is dropped without calling it.
 */
package io.channel.plugin.android.feature.app_command

import android.webkit.JavascriptInterface
import com.dordavel.channel.plugin.android.util.ParseUtils
import io.channel.plugin.android.model.web_view.WamEvent

/**
 * JavaScript interface located in Mobile
 */
internal class ChannelMobileWamControllerBridge(private val onEventReceive: (WamEvent) -> Unit) {
    @JavascriptInterface
    fun postMessage(event: String) {
        ParseUtils.parseJson(event, WamEvent::class.java)?.let {
            onEventReceive.invoke(it)
        }
    }
}
