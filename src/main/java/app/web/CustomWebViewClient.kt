package app.web

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.dialog.LinkDialog
import com.rendania.rendania.R
import java.net.URISyntaxException
import java.util.Locale

class CustomWebViewClient(
    private val webView: WebView,
    private val onIntentHandled: () -> Unit,
    private val onLoadingChanged: (Boolean) -> Unit,
    private val onPageDone: () -> Unit = NoOpCallback,
    private val onUrlLoaded: (String) -> Unit = {},
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // Requests with no URL or no scheme skip every rule below and get the default handling.
        if (request != null && request.url != null && request.url.scheme != null) {
            val url = request.url.toString()
            onUrlLoaded(url)

            if (!url.startsWith("https://www.youtube.com")) {
                // 전화번호 링크
                if (url.lowercase(Locale.getDefault()).startsWith("tel:")) {
                    // Dashes are removed, so "tel:02-123-4567" becomes "tel:021234567";
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    val telIntent = Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse(url.replace("-", ""))
                    )
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when the WebView's
                    // context is not an Activity.
                    telIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    webView.context.startActivity(telIntent)
                    return true
                }
                // 이메일 링크
                if (url.lowercase(Locale.getDefault()).startsWith("mailto:")) {
                    val emailIntent = Intent(
                        Intent.ACTION_SENDTO,
                        Uri.parse(url)
                    )
                    webView.context.startActivity(emailIntent)
                    return true
                }
                // 카카오톡 연동
                if (url.startsWith("intent://plusfriend/talk")) {
                    try {
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing the component and selector means no class named in the link is
                        // targeted directly; the intent is resolved from its action, data and
                        // package.
                        intent.component = null
                        intent.selector = null
                        val packageName = intent.`package`
                        // getLaunchIntentForPackage returns null when the package is not installed
                        // or cannot be launched, and that case shows a dialog pointing to the
                        // store page.
                        val pkInfo = webView.context.packageManager.getLaunchIntentForPackage(
                            packageName ?: ""
                        )
                        if (pkInfo != null) {
                            webView.context.startActivity(intent)
                        } else {
                            LinkDialog(
                                webView.context,
                                webView.context.getString(R.string.msg_kakaotalk_notinstalled),
                                "market://details?id=" + intent.`package`
                            ).show()
                        }
                        // Runs whether KakaoTalk was opened or the install dialog was shown.
                        onIntentHandled()

                        return true
                    } catch (e: Exception) {
                        // If parsing or launching throws, the URL gets the default handling.
                        return super.shouldOverrideUrlLoading(view, request)
                    }
                }
                if (url.startsWith("intent://")) {
                    try {
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent?.let {
                            val fallbackUrl = it.getStringExtra("browser_fallback_url")
                            webView.loadUrl(fallbackUrl ?: "")
                        }

                        // A URISyntaxException falls through to the partner-link check and then to
                        // the default handling.
                        return true
                    } catch (e: URISyntaxException) {
                    }
                }

                // This one partner address opens outside the WebView through ACTION_VIEW.
                if (url.startsWith("https://air.partner.example/5wn1f3")) {
                    val adIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(url)
                    )
                    webView.context.startActivity(adIntent)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            } else {
                // YouTube links open through ACTION_VIEW in whichever app handles them, and
                // onIntentHandled is then notified.
                val youtubeIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url)
                )
                webView.context.startActivity(youtubeIntent)
                onIntentHandled()
                return true
            }
        } else {
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        onLoadingChanged(false)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        onLoadingChanged(true)
        // onPageDone runs after the loading flag is set; NoOpCallback is the default when the host
        // passes none.
        onPageDone()
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        // Both error overrides only call the superclass, so errors are not reported to any
        // callback.
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
    }
}
