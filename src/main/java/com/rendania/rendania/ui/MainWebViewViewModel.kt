package com.rendania.rendania.ui

import android.app.Application
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.AppPreferences
import chat.ChatFlowFactory
import com.google.gson.Gson
import com.rendania.rendania.data.LoginRepositoryImpl
import com.rendania.rendania.data.RemoteLoginDataSource
import com.rendania.rendania.db.RendaNiaDBAPIHelper
import com.rendania.rendania.http.json.JSCoreWebviewSend
import kotlinx.coroutines.launch
import network.BearerTokenInterceptor
import network.NaverApi
import network.TokenProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The main screen's state: the popup web views the page opened, the pending file chooser, and the replies to the page. */
class MainWebViewViewModel(application: Application) : AndroidViewModel(application) {
    /** The app's preferences (the Naver login's access token). */
    val preferences = AppPreferences(application)

    /** The Naver profile (ChatFlowFactory kind 3): NaverApi at the naver_api_url setting with the Naver login's token. */
    val loginFlowFactory: ChatFlowFactory by lazy {
        val client = OkHttpClient.Builder().addInterceptor(BearerTokenInterceptor(TokenProvider(preferences))).build()
        val api = Retrofit.Builder().baseUrl(RendaNiaDBAPIHelper.get("naver_api_url", "https://openapi.naver.com/"))
            .addConverterFactory(GsonConverterFactory.create()).client(client).build().create(NaverApi::class.java)
        ChatFlowFactory(LoginRepositoryImpl(RemoteLoginDataSource(api)))
    }

    val childWebViews = ArrayList<WebView>()
    val webViews = ArrayList<WebView>()
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    /** True once the start-up permission step is done; the screen then asks for push consent (MainWebviewObserver). */
    val permissionChecked = MutableLiveData<Boolean>()

    /** Whether the page shows the messenger's button (channel_talk "show"); the screen shows it with its badge (MainWebviewObserver). */
    @JvmField
    val agreeState = MutableLiveData<Boolean>()

    fun afterPermissionRequest() {
        permissionChecked.value = true
    }

    /** Hands [send] to the page's [callback] function (sendCallback) on the main thread, from a reply's worker thread. */
    fun sendToWebView(callback: String?, send: JSCoreWebviewSend, onComplete: (String) -> Unit) {
        viewModelScope.launch { sendCallback(this@MainWebViewViewModel, callback, send, onComplete) }
    }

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
