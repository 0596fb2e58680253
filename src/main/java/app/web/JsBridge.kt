/*
 * Receives calls from page JavaScript and routes them to native handlers supplied by the host. An
 * instance is registered on a WebView as a JavaScript interface. sendNative parses a JSON string
 * into JSCoreWebviewRecv and picks one handler by its requestType. token_info and save_token share
 * tokenInfo, and show_loading and hide_loading share loading, with the Boolean telling them apart.
 */
package app.web

import android.util.Log
import android.webkit.JavascriptInterface
import com.rendania.rendania.http.json.JSCoreWebviewRecv
import kr.co.rendania.zd_android_utils.Toast
import kr.co.rendania.zdhttp.json.Gson_

class JsBridge(
    private val deviceInfo: (JSCoreWebviewRecv) -> Unit,
    private val login: (JSCoreWebviewRecv) -> Unit,
    private val logout: (JSCoreWebviewRecv) -> Unit,
    private val tokenInfo: (Boolean, JSCoreWebviewRecv) -> Unit,
    private val deleteToken: (JSCoreWebviewRecv) -> Unit,
    private val browserLink: (JSCoreWebviewRecv) -> Unit,
    private val downloadFile: (JSCoreWebviewRecv) -> Unit,
    private val logEvent: (JSCoreWebviewRecv) -> Unit,
    private val landingMenu: (JSCoreWebviewRecv) -> Unit,
    private val shareSns: (JSCoreWebviewRecv) -> Unit,
    private val deleteWebpageHistory: (JSCoreWebviewRecv) -> Unit,
    private val loading: (Boolean, JSCoreWebviewRecv) -> Unit,
    private val channelTalk: (JSCoreWebviewRecv) -> Unit,
    private val chatApi: (JSCoreWebviewRecv) -> Unit
) {
    @JavascriptInterface
    fun printToast(data: String) {
        // Shows the raw string with a fixed "[RECV]DATA: " prefix.
        Toast.show("[RECV]DATA: $data")
    }

    @JavascriptInterface
    fun sendNative(json: String?) {
        Log.e(this.javaClass.simpleName, "sendNative: $json")
        // Null or blank input, for example "   ", is ignored without parsing.
        if (json != null && !json.isBlank()) {
            val parsed = Gson_.json2Object(json, JSCoreWebviewRecv::class.java)
            // requestType is matched exactly, so "save_token" calls tokenInfo(true, parsed); a
            // type not listed, or with different case, does nothing.
            when (parsed.requestType) {
                "token_info" -> tokenInfo(false, parsed)
                "save_token" -> tokenInfo.invoke(true, parsed)
                "delete_token" -> deleteToken(parsed)
                "login" -> login(parsed)
                "logout" -> logout(parsed)
                "device_info" -> deviceInfo(parsed)
                "browser_link" -> browserLink(parsed)
                "download_file" -> downloadFile(parsed)
                "log_event" -> logEvent(parsed)
                "landing_menu" -> landingMenu(parsed)
                "share_sns" -> shareSns(parsed)
                "delete_webpage_history" -> deleteWebpageHistory(parsed)
                "show_loading" -> loading(true, parsed)
                "hide_loading" -> loading.invoke(false, parsed)
                "channel_talk" -> channelTalk(parsed)
                "chat_api" -> chatApi(parsed)
            }
        }
    }
}
