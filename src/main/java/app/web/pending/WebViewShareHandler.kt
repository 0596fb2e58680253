// The whole WebViewShareHandler as first committed, kept out of the build (build-tools/not-built.txt) until the
// classes its other branches name build; app/web/WebViewShareHandler.kt builds the branches that compile now.
package app.web

import android.webkit.WebView
import androidx.lifecycle.viewModelScope
import com.rendania.rendania.http.json.JSCoreWebviewRecv
import com.rendania.rendania.ui.MainWebViewFragment
import device.DeviceIdProvider
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

/**
 * Callback bound to a WebView of MainWebViewFragment. [action] 0 launches
 * ShareToSnsCoroutine when both an SNS type and a share URL are given; any other
 * value launches CheckVersionCoroutine.
 */
class WebViewShareHandler(
    val fragment: MainWebViewFragment,
    val webView: WebView,
    val action: Int
) : Lambda<Unit>(1), (Any?) -> Unit {
    override operator fun invoke(input: Any?) {
        when (action) {
            0 -> {
                
                        val data = input as JSCoreWebviewRecv
                        val viewModel = fragment.viewModel
                        val requireContext = fragment.requireContext()
                        val deviceInfo = DeviceIdProvider.deviceInfo(webView.context)
                        val snsType = data.sns_type
                        if (!snsType.isNullOrEmpty()) {
                            val shareUrl = data.share_url
                            if (!shareUrl.isNullOrEmpty()) {
                                viewModel.viewModelScope.launch(
                                    block = ShareToSnsCoroutine(
                                        requireContext,
                                        data,
                                        deviceInfo,
                                        viewModel,
                                        null,
                                        MainWebViewJsHandler(fragment, 1)
                                    )
                                )
                            }
                        }
                    
            }
            else -> {
                
                    val data = input as JSCoreWebviewRecv
                            val viewModel = fragment.viewModel
                            val requireContext = webView.context
                            val deviceInfo = DeviceIdProvider.deviceInfo(requireContext)
                            viewModel.viewModelScope.launch(
                                block = CheckVersionCoroutine(
                                    data,
                                    deviceInfo,
                                    viewModel,
                                    null,
                                    MainWebViewJsHandler(fragment, 0)
                                )
                            )
                
            }
        }
    }
}
