package com.rendania.rendania.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import api.ApiRequest
import app.device.DeviceIdProvider
import app.popup.FilePopWin
import app.prefs.SecurePrefs
import app.ui.binding.FragmentMainWebviewBinding
import app.web.ChannelUrlPermissionCoroutine
import app.web.CustomWebChromeClient
import app.web.CustomWebViewClient
import app.web.JsBridge
import app.web.MainWebViewJsHandler
import app.web.MainWebviewObserver
import app.web.SendChatMessageCoroutine
import app.web.WebViewCallbackLambda
import app.web.WebViewNavigationLambda
import app.web.WebViewShareHandler
import com.rendania.rendania.R
import com.rendania.rendania.db.RendaNiaDBAPIHelper
import com.rendania.rendania.http.json.JSCoreWebviewSend
import com.rendania.rendania.utils.ReadStatusHelper
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.launch
import kr.co.rendania.zdhttp.http.Http_
import kr.co.rendania.zdhttp.http.TYPEDEF

/** The main screen's page: the backend's main page in a web view, driving the app through the JsBridge. */
class MainWebViewFragment : Fragment(), GeneratedComponentManager<Any> {
    lateinit var binding: FragmentMainWebviewBinding
    val viewModel: MainWebViewViewModel by viewModels()

    /** The page's fragment component (FragmentBuilder), built from its activity's on first use. */
    private val componentManager by lazy { FragmentComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** The view model factory that Hilt's generated base class hands in: the Hilt graph's (SwitchingProvider). */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    /** Sent with every page the web view loads: the device's sign-up. */
    val headers = HashMap<String, String>()

    /** The page's start-up step, once a page (not again when its view comes back from the chat tab). */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.viewModelScope.launch { ChannelUrlPermissionCoroutine(viewModel.savedStateHandle, viewModel).run() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_webview, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val webView = binding.webView
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.setSupportMultipleWindows(true)
        val webViewClient = CustomWebViewClient(webView, WebViewNavigationLambda(this, 3), { finished ->
            if (finished) (requireActivity() as MainWebviewActivity).hideLoading()
        })
        webView.webViewClient = webViewClient
        webView.webChromeClient = CustomWebChromeClient(
            webView,
            webViewClient,
            MainWebViewJsHandler(this, 18),
            MainWebViewJsHandler(this, 19),
            MainWebViewJsHandler(this, 20),
            WebViewCallbackLambda(this, 1)
        )
        webView.addJavascriptInterface(
            JsBridge(
                MainWebViewJsHandler(this, 10),
                MainWebViewJsHandler(this, 6),
                MainWebViewJsHandler(this, 7),
                WebViewCallbackLambda(this, 0),
                { recv ->
                    // The page calls the bridge on its own thread; the web view is answered on the main one.
                    requireActivity().runOnUiThread {
                        SecurePrefs.putParam("", "token_info")
                        val send = JSCoreWebviewSend()
                        send.result = "true"
                        send.device_info = DeviceIdProvider.deviceInfo(requireContext())
                        MainWebViewViewModel.sendCallback(viewModel, recv.callback, send, MainWebViewJsHandler(this, 8))
                    }
                },
                MainWebViewJsHandler(this, 11),
                MainWebViewJsHandler(this, 13),
                MainWebViewJsHandler(this, 15),
                MainWebViewJsHandler(this, 17),
                WebViewShareHandler(this, webView, 0),
                MainWebViewJsHandler(this, 2),
                { show, _ ->
                    val activity = requireActivity() as MainWebviewActivity
                    activity.runOnUiThread { if (show) activity.showLoading() else activity.hideLoading() }
                },
                MainWebViewJsHandler(this, 3),
                MainWebViewJsHandler(this, 4)
            ),
            "JsBridge"
        )
        headers["zid"] = RendaNiaDBAPIHelper.get("zid", "")
        headers["zid_key"] = RendaNiaDBAPIHelper.get("zid_key", "")
        webView.loadUrl(mainUrl(), headers)
        viewModel.agreeState.observe(viewLifecycleOwner, MainWebviewObserver(requireActivity() as MainWebviewActivity, 0))
        viewModel.permissionChecked.observe(viewLifecycleOwner, MainWebviewObserver(requireActivity() as MainWebviewActivity, 1))
        viewModel.channelUrlEvent.observe(viewLifecycleOwner, MainWebViewJsHandler(this, 21))
    }

    /** A chat message that arrives while the page shows posts its notification (SendChatMessageCoroutine). */
    override fun onResume() {
        super.onResume()
        ReadStatusHelper.addChannelReceiver("MainWebViewFragment") { _, chat ->
            viewModel.viewModelScope.launch { SendChatMessageCoroutine(viewModel, chat).run() }
        }
    }

    override fun onPause() {
        ReadStatusHelper.leaveChannel("MainWebViewFragment")
        super.onPause()
    }

    /** The file chooser's pick (FilePopWin) goes back to the page; a cancelled pick answers it with nothing. */
    @Deprecated("The pickers are started with startActivityForResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FilePopWin.REQUEST_FILE) {
            val picked = if (resultCode == Activity.RESULT_OK) data?.data else null
            viewModel.filePathCallback?.onReceiveValue(picked?.let { arrayOf(it) })
            viewModel.filePathCallback = null
        }
    }

    /** The main page: the root of the server the app's API calls go to. */
    fun mainUrl(): String = object : ApiRequest(requireContext()) {
        override fun onHttpRequest(http: Http_): TYPEDEF.E_HTTP_ERROR? = null
    }.baseUrl + "/"
}
