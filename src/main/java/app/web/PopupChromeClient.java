/*
 * The chrome client for a popup WebView. When the page closes its window, it removes the popup
 * view from the parent WebView and passes the popup to the host's onProgressChanged function.
 */
package app.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class PopupChromeClient extends WebChromeClient {
    public final WebView $webView;
    public final WebView $newWebView;
    public final CustomWebChromeClient $host;

    public PopupChromeClient(WebView webView, WebView webView2, CustomWebChromeClient customWebChromeClient) {
        this.$webView = webView;
        this.$newWebView = webView2;
        this.$host = customWebChromeClient;
    }

    @Override
    public final void onCloseWindow(WebView webView) {
        super.onCloseWindow(webView);
        WebView webView2 = this.$newWebView;
        WebView webView3 = this.$webView;
        // If there is no parent, removal is skipped, but the host is still notified.
        if (webView3 != null) {
            webView3.removeView(webView2);
        }
        // onProgressChanged is a function held by the host and is invoked with the closed popup
        // view.
        this.$host.onProgressChanged.invoke(webView2);
    }
}
