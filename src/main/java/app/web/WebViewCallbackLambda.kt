/*
 * Two-argument callback for the main web view, chosen by caseId. Case 0 takes a checked flag and a
 * received web message. It then starts either saving member info from a token or a token-info
 * action. Any other case shows a web page's message in a confirmation dialog answered through the
 * JsResult.
 */
package app.web

import androidx.lifecycle.viewModelScope
import android.webkit.JsResult
import app.dialog.ConfirmDialog
import app.listener.ResultListener
import app.device.DeviceIdProvider
import com.rendania.rendania.R
import com.rendania.rendania.http.json.JSCoreWebviewRecv
import com.rendania.rendania.ui.MainWebViewFragment
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

class WebViewCallbackLambda(
    @JvmField val webViewFragment: MainWebViewFragment,
    @JvmField val caseId: Int,
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    override fun invoke( p1 : Any?,
                         p2 : Any? ) {

        if ( caseId == 0 ) {
            // The casts throw if the caller passes other types in p1 and p2.
            val checked: Boolean = p1 as Boolean
            val jsCoreWebviewRecv: JSCoreWebviewRecv = p2 as JSCoreWebviewRecv

            if (checked) {
                webViewFragment.viewModel.viewModelScope.launch {
                    SaveMemberInfoFromTokenCoroutine(jsCoreWebviewRecv).run()
                }
            } else {
                val viewModel = webViewFragment.viewModel
                val info = DeviceIdProvider.deviceInfo(webViewFragment.requireContext())
                // Handler 8 of MainWebViewJsHandler is passed as the last argument of
                // TokenInfoAction.
                val onFailure = MainWebViewJsHandler(webViewFragment, 8)

                viewModel.viewModelScope.launch {
                    TokenInfoAction(jsCoreWebviewRecv, info, viewModel, null, onFailure).invokeSuspend(Unit)
                }
            }
        } else {
            val message: String = p1 as String
            val jsResult = p2 as JsResult

            // Returning while the fragment is detached keeps requireContext below from throwing.
            if(webViewFragment.context == null) {
                return
            }

            val confirmDialog = ConfirmDialog(webViewFragment.requireContext())
            // The dialog is not cancelable, so it can only be closed with its button, whose
            // listener receives the JsResult.
            confirmDialog.cancelable = false
            confirmDialog.setNegativeTextRes(R.string.dialog_confirm)
            confirmDialog.message = message

            confirmDialog.listener = ResultListener(1, jsResult)

            confirmDialog.show()
        }
    }
}
