package app.web

import com.rendania.rendania.http.json.JSCoreWebviewRecv
import com.rendania.rendania.http.json.JSCoreWebviewSend
import com.rendania.rendania.http.json.JSDeviceInfo
import com.rendania.rendania.ui.MainWebViewViewModel

/** Answers the page's device_info request with this device. */
class SendDeviceInfo(
    private val recv: JSCoreWebviewRecv,
    private val deviceInfo: JSDeviceInfo,
    private val viewModel: MainWebViewViewModel,
    private val resultCallback: (String) -> Unit
) {
    fun run() {
        val send = JSCoreWebviewSend()
        send.result = "true"
        send.device_info = deviceInfo
        MainWebViewViewModel.sendCallback(viewModel, recv.callback, send, resultCallback)
    }
}
