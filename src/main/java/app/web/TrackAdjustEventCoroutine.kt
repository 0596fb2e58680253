/*
 * Forwards a web page's event to Adjust when the request's channel is "adjust". Other channels are
 * skipped. Every request then gets result "true" with current device info.
 */
package app.web

import android.content.Context
import app.device.DeviceIdProvider
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.rendania.rendania.http.json.JSCoreWebviewRecv
import com.rendania.rendania.http.json.JSCoreWebviewSend
import com.rendania.rendania.ui.MainWebViewViewModel

class TrackAdjustEventCoroutine(
    private val recv: JSCoreWebviewRecv,
    private val context: Context,
    private val viewModel: MainWebViewViewModel,
    private val resultCallback: (String) -> Unit
) {
    fun run() {
        if (recv.channel == "adjust") {
            val event = recv.event
            try {
                // Any exception from building or tracking the event is printed and swallowed, so
                // the reply below is still sent.
                Adjust.trackEvent(AdjustEvent(event))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val callback = recv.callback
        val send = JSCoreWebviewSend()
        send.result = "true"
        send.device_info = DeviceIdProvider.deviceInfo(context)
        MainWebViewViewModel.sendResult(viewModel, callback, send, resultCallback)
    }
}
