/*
 * Turns bridge events from a WebView of MainWebViewFragment into background work in the view
 * model's scope. Action 0 shares to SNS, and every other code runs a version check. Each path
 * passes a MainWebViewJsHandler with a URL-loading code as its completion callback, so the result
 * ends as a URL loaded into the fragment's web view.
 */
package app.web

import android.webkit.WebView
import androidx.lifecycle.viewModelScope
import com.rendania.rendania.http.json.JSCoreWebviewRecv
import com.rendania.rendania.ui.MainWebViewFragment
import app.device.DeviceIdProvider
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

/**
 * Callback bound to a WebView of MainWebViewFragment. [action] 0 launches
 * ShareToSnsCoroutine when both an SNS type and a share URL are given; any other
 * value launches CheckVersionAction.
 */
// The branches of the merged callback whose classes build; the whole class is in
// app/web/pending/WebViewShareHandler.kt until the rest builds.
class WebViewShareHandler(
    val fragment: MainWebViewFragment,
    val webView: WebView,
    val action: Int
) : Lambda<Unit>(1), (Any?) -> Unit {
    /**
     * Input must be a JSCoreWebviewRecv; any other type or null makes the cast throw.
     */
    override operator fun invoke(input: Any?) {
        when (action) {
            0 -> {
                
                        val data = input as JSCoreWebviewRecv
                        val viewModel = fragment.viewModel
                        val requireContext = fragment.requireContext()
                        val deviceInfo = DeviceIdProvider.deviceInfo(webView.context)
                        val snsType = data.sns_type
                        // Sharing starts only when both sns_type and share_url are non-empty;
                        // otherwise nothing happens.
                        if (!snsType.isNullOrEmpty()) {
                            val shareUrl = data.share_url
                            if (!shareUrl.isNullOrEmpty()) {
                                viewModel.viewModelScope.launch {
                                    // The share result goes to handler code 1, which loads a URL.
                                    ShareToSnsCoroutine(
                                        requireContext,
                                        data,
                                        deviceInfo,
                                        viewModel,
                                        MainWebViewJsHandler(fragment, 1)
                                    ).run()
                                }
                            }
                        }
                    
            }
            else -> {
                
                    val data = input as JSCoreWebviewRecv
                            val viewModel = fragment.viewModel
                            // The context comes from the bound WebView rather than from the
                            // fragment's requireContext.
                            val requireContext = webView.context
                            val deviceInfo = DeviceIdProvider.deviceInfo(requireContext)
                            viewModel.viewModelScope.launch {
                                // The result goes to handler code 0, which loads a URL.
                                CheckVersionAction(
                                    data,
                                    deviceInfo,
                                    viewModel,
                                    null,
                                    MainWebViewJsHandler(fragment, 0)
                                ).invokeSuspend(Unit)
                            }
                
            }
        }
    }
}
