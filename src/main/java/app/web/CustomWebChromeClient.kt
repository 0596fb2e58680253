/*
 * Connects a WebView's browser-side events to callbacks supplied by the host. JavaScript alert and
 * confirm dialogs go to onJsDialog, and file-picker requests go to onFileChooser. A popup request
 * gets a newly built WebView, which is handed back to the engine through the request message and
 * then given to onWindowCreated. The popup uses the same CustomWebViewClient instance, so its
 * links follow the same routing rules, and it removes and destroys itself when its page closes it.
 */
package app.web

import android.net.Uri
import android.os.Message
import android.util.Log
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

class CustomWebChromeClient(
    private val webView: WebView,
    private val webViewClient: CustomWebViewClient,
    private val onWindowCreated: (newWebView: WebView) -> Unit,
    @JvmField val onProgressChanged: (closedWebView: WebView) -> Unit,
    private val onFileChooser: (valueCallback: ValueCallback<Array<Uri>>) -> Unit,
    private val onJsDialog: (message: String, result: JsResult) -> Unit,
) : WebChromeClient() {
    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // Returning true stops WebView from showing its own dialog, so onJsDialog must confirm or
        // cancel the JsResult before the page's script can continue.
        if (message != null && result != null) onJsDialog(message, result)
        return true
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // Returning true gives the app ownership of filePathCallback; it must be called with the
        // chosen URIs, or with null on cancel, or later file inputs on the page stop responding.
        if (filePathCallback != null) {
            onFileChooser(filePathCallback)
        }
        return true
    }

    override fun onJsConfirm(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // Handled like onJsAlert, except that the page's confirm() returns true or false depending
        // on whether the JsResult is confirmed or cancelled.
        if (message != null && result != null) onJsDialog(message, result)
        return true
    }

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: android.os.Message?
    ): Boolean {
        // The popup view is built from the host view's context and fills its parent, with
        // JavaScript, DOM storage and cache-first loading turned on.
        val newWebView = WebView(webView.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            settings.databaseEnabled = true
            settings.domStorageEnabled = true
            settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            webViewClient = this@CustomWebChromeClient.webViewClient
            webChromeClient = object : WebChromeClient() {
                // Runs when the popup's script calls window.close(); the view is detached from its
                // parent before destroy() so the layout keeps no dead view.
                override fun onCloseWindow(closedWindow: WebView?) {
                    try {
                        (closedWindow?.parent as? ViewGroup)?.removeView(closedWindow)
                        closedWindow?.destroy()
                    } catch (e: Exception) {
                        Log.e("WebView", "Error on closing popup: ${e.message}")
                    }
                }
            }
        }

        // The engine sends a WebViewTransport in resultMsg.obj; setting its webView and then
        // sending the message is what attaches the new view to the popup request.
        val transport = resultMsg?.obj as WebView.WebViewTransport
        transport.webView = newWebView
        resultMsg?.sendToTarget()

        // The host decides where the popup appears, for example by adding newWebView to its
        // layout.
        onWindowCreated(newWebView)
        return true
    }
}
