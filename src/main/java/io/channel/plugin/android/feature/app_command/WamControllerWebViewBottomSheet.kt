/*
 * Shows a bottom sheet that loads the app store's WAM controller page in a WebView and relays what
 * the page reports back to the caller. onCreate builds the page URL from the request body, wires a
 * JavaScript bridge whose events are passed on together with appId, keeps navigation to the
 * current page inside the WebView and sends other links to external activities. File picking takes
 * two steps: the page's chooser request becomes an Intent handed to onFileChooserShow, and the
 * host must later pass the result to handleFileUploadIntent.
 */
package io.channel.plugin.android.feature.app_command

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.databinding.ChDialogBottomsheetWamControllerWebViewBinding
import com.dordavel.channel.plugin.android.util.IntentUtils
import com.dordavel.channel.plugin.android.util.ParseUtils
import com.dordavel.channel.plugin.android.util.draw.Display
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.BaseBottomSheetDialog
import io.channel.plugin.android.feature.chat.model.WamDataRequestBody
import io.channel.plugin.android.feature.web_view.WebViewAttachmentModule
import io.channel.plugin.android.feature.web_view.WebViewDownloadListener
import io.channel.plugin.android.model.web_view.WamEvent
import io.channel.plugin.android.util.UrlUtils
import java.net.URI

internal class WamControllerWebViewBottomSheet(
    context: Context,
    private val appId: String,
    private val wamDataRequestBody: WamDataRequestBody,
    private val onFileChooserShow: (Intent) -> Unit,
    private val onWamEventReceive: (WamEvent, String) -> Unit
) : BaseBottomSheetDialog(context) {

    /**
     * Shared by onShowFileChooser, which hands it the page's file-path callback, and
     * handleFileUploadIntent, which passes it the chooser result.
     */
    private val webViewAttachmentModule = WebViewAttachmentModule()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ChDialogBottomsheetWamControllerWebViewBinding
            .inflate(LayoutInflater.from(context))

        setWamControllerBottomSheetBehavior()

        // The request body is serialized to JSON and URI-encoded before being appended after the
        // wam_data= key, so braces and quotes cannot break the query string, e.g. {"a":1} becomes
        // %7B%22a%22%3A1%7D.
        val wamControllerUrl = context
            .getString(R.string.app_store_api_endpoint)
            .plus(WamControllerPathAndQueryParam)
            .plus(Uri.encode(ParseUtils.getCustomGson().toJson(wamDataRequestBody)))

        binding.chWebViewWamControllerWebView.run {
            initializeWebViewSetting(settings)
            setDownloadListener(WebViewDownloadListener(context))
            // Page scripts reach the bridge under the name channelMobileWamController, and every
            // event it parses is forwarded with this sheet's appId attached.
            addJavascriptInterface(
                ChannelMobileWamControllerBridge {
                    onWamEventReceive.invoke(it, appId)
                },
                ChannelMobileWamController
            )
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    binding.chProgressWamControllerWebView.visibility = View.GONE
                }

                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    binding.chProgressWamControllerWebView.visibility = View.VISIBLE
                }

                // Returning true keeps the WebView from loading the request, false lets it load in
                // place.
                override fun shouldOverrideUrlLoading(
                    webView: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    if (request.url.toString() == "about:blank") {
                        // BLOCK
                        return true
                    } else if (URLUtil.isNetworkUrl(request.url.toString())) {
                        // Only a network URL equal to the page currently shown stays in the
                        // WebView; any other http or https link opens through IntentUtils. URI
                        // equality is tried first and, if either URI cannot be built, the raw
                        // strings are compared, so while the WebView has no URL yet, URI(null)
                        // throws, null never equals the request and the link goes outside.
                        return if (runCatching { URI(this@run.url) == URI(request.url.toString()) }
                                .getOrDefault(this@run.url == request.url.toString())) {
                            false
                        } else {
                            IntentUtils.setUrl(context, request.url.toString()).startActivity()
                            true
                        }
                    } else {
                        // Non-network schemes never load here: intent: URLs are parsed and
                        // started, with parse errors or a missing target activity swallowed by
                        // runCatching, and any other scheme is simply dropped.
                        if (UrlUtils.isIntentUrl(request.url.toString())) {
                            runCatching {
                                val intent = Intent.parseUri(request.url.toString(), 0)
                                context.startActivity(intent)
                            }
                        }

                        return true
                    }
                }
            }
            webChromeClient = object : WebChromeClient() {
                @SuppressLint("QueryPermissionsNeeded")
                override fun onShowFileChooser(
                    webView: WebView,
                    filePathCallback: ValueCallback<Array<Uri>>,
                    fileChooserParams: FileChooserParams
                ): Boolean {
                    onFileChooserShow.invoke(
                        webViewAttachmentModule.getIntentChooser(
                            filePathCallback,
                            fileChooserParams.acceptTypes
                        )
                    )
                    // Under the WebChromeClient contract, returning true means the callback must
                    // be answered later, which happens through handleFileUploadIntent.
                    return true
                }
            }

            loadUrl(wamControllerUrl)
        }

        addContentView(binding.root)
    }

    private fun setWamControllerBottomSheetBehavior() {
        // Dragging is turned off and the sheet is sized to 90 percent of the display height, e.g.
        // 2000 px gives 1800; if the design_bottom_sheet view is not found the height is left
        // unchanged.
        behavior.isDraggable = false

        val bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.let {
            val cardHeight = (Display.getHeight(context) * 0.9).toInt()
            BottomSheetBehavior.from(it).run {
                it.layoutParams.height = cardHeight
                it.requestLayout()
            }
        }
    }

    /**
     * The host calls this with the result of the Intent it received through onFileChooserShow.
     */
    fun handleFileUploadIntent(resultCode: Int, intent: Intent?) {
        webViewAttachmentModule.handleResult(resultCode, intent)
    }
}
