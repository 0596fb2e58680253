package com.rendania.rendania.ui

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.AppPreferences
import chat.ChatFlowFactory
import chat.ChatHelper
import com.google.gson.Gson
import com.rendania.rendania.http.json.JSCoreWebviewSend
import kotlinx.coroutines.launch

/**
 * The main screen's state: the popup web views the page opened, the pending file chooser, and the replies to the page.
 * Built by the Hilt graph (SwitchingProvider case 4) with the screen's saved state, the chat notification use case
 * (ChatHelper kind 1), the chat token use case (kind 3), the Naver user flow (ChatFlowFactory kind 3) and the preferences.
 */
class MainWebViewViewModel(
    val savedStateHandle: SavedStateHandle,
    val resultFlow: ChatHelper,
    val chatHelper: ChatHelper,
    val observeUseCase: ChatFlowFactory,
    val preferences: AppPreferences,
) : ViewModel() {
    val childWebViews = ArrayList<WebView>()
    val webViews = ArrayList<WebView>()
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    /** True once the start-up permission step is done; the screen then asks for push consent (MainWebviewObserver). */
    val permissionChecked = MutableLiveData<Boolean>()

    /** Whether the page shows the messenger's button (channel_talk "show"); the screen shows it with its badge (MainWebviewObserver). */
    @JvmField
    val agreeState = MutableLiveData<Boolean>()

    /** A chat's channel url the screen was opened with (ChannelUrlPermissionCoroutine): the screen opens the chat. */
    val channelUrlEvent = LiveEvent<String>()

    fun afterPermissionRequest() {
        permissionChecked.value = true
    }

    /** Hands [send] to the page's [callback] function (sendCallback) on the main thread, from a reply's worker thread. */
    fun sendToWebView(callback: String?, send: JSCoreWebviewSend, onComplete: (String) -> Unit) {
        viewModelScope.launch { sendCallback(this@MainWebViewViewModel, callback, send, onComplete) }
    }

    /** Ends the page's [action] (onComplete, the logout's end: DispatchLambda kind 7), handing it the reply to the page's [callback] when there is one. */
    fun sendActionResult(action: String, callback: String?, send: JSCoreWebviewSend, onComplete: (String) -> Unit) =
        if (callback.isNullOrEmpty()) onComplete("") else sendCallback(this, callback, send, onComplete)

    companion object {
        /** Hands [send] as JSON to the page's [callback] function: onComplete loads the javascript: URL. */
        @JvmStatic
        fun sendCallback(viewModel: MainWebViewViewModel, callback: String?, send: JSCoreWebviewSend, onComplete: (String) -> Unit) {
            if (callback.isNullOrEmpty()) return
            onComplete("javascript:$callback(${Gson().toJson(send)})")
        }

        @JvmStatic
        fun sendResult(viewModel: MainWebViewViewModel, callback: String?, send: JSCoreWebviewSend, onComplete: (String) -> Unit) =
            sendCallback(viewModel, callback, send, onComplete)
    }
}
