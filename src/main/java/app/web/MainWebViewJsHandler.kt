/*
 * Turns web-page bridge events and follow-up results into actions for MainWebViewFragment. Each
 * instance is bound to one action code, and invoke casts its untyped input to what that code
 * expects: a URL string, a JSCoreWebviewRecv, a WebView or a file-chooser ValueCallback. Many
 * branches launch work in the view model's viewModelScope and pass a new MainWebViewJsHandler with
 * a URL-loading code (5, 9, 12, 14, 16) as the completion callback. Results therefore come back
 * through this same class and end in webView.loadUrl with the fragment's headers. Login branches
 * store their handler in a static field (MainWebviewActivity.loginHandler or
 * ChannelTasks.loginCallback) before starting the sign-in flow.
 */
package app.web

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.Toast
import android.widget.RelativeLayout
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import app.channel.callbacks.DispatchLambda
import app.core.FontConfig
import app.core.LogoutTask
import app.device.DeviceIdProvider
import app.dispatch2.DispatchCallback
import app.font.FontUtil
import app.login.KakaoCallback
import app.login.LoginHandler
import app.login.SocialLoginHandler
import app.popup.FilePopWin
import callbacks.ViewModelLambda
import com.navercorp.nid.oauth.NidOAuthBridgeActivity
import core.FallbackCallback
import dialog.DialogOkListener
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.rendania.rendania.R
import com.rendania.rendania.http.json.JSCoreWebviewRecv
import com.rendania.rendania.ui.MainWebViewFragment
import com.rendania.rendania.ui.MainWebviewActivity
import com.rendania.rendania.ui.chat.ChatActivity
import java.util.Arrays
import java.util.Date
import java.util.Locale
import kakaoauth.KakaoAuthClient
import kakaoauth.KakaoState
import kakaouser.KakaoSdk
import kakaouser.KakaoStateCallback
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch
import oauth.ChannelTasks
import oauthconfig.OAuthPreferences
import securestorage.PreferenceStore

// The merged callback on the classes that build; the whole class as first committed (its other
// names for them) is in app/web/pending/MainWebViewJsHandler.kt.
/**
 * Callback used by MainWebViewFragment; [action] selects the branch that handles the input.
 */
class MainWebViewJsHandler(
    val fragment: MainWebViewFragment,
    val action: Int
) : Lambda<Unit>(1), (Any?) -> Unit {
    /**
     * Each branch casts input to its own expected type, so a wrong type throws ClassCastException
     * and a null input fails the non-null casts. Any code without a branch, negative ones
     * included, falls to else and is treated as a chat channel id.
     */
    override operator fun invoke(input: Any?) {
        when (action) {
            // Codes 0, 1, 5, 8, 9, 12, 14 and 16 all load the given URL the same way;
            // WebViewShareHandler, for example, passes codes 0 and 1 as its completion targets.
            0 -> fragment.binding.webView.loadUrl(input as String, fragment.headers)
            1 -> fragment.binding.webView.loadUrl(input as String, fragment.headers)
            // Code 2 ignores its input.
            2 -> fragment.binding.webView.clearHistory()
            3 -> {
                        val viewModel = fragment.viewModel
                        // agree is true only for the exact event "show"; any other event, null
                        // included, gives false.
                        val agree = (input as JSCoreWebviewRecv).event == "show"
                        // Runs in viewModelScope, so it is cancelled together with the view model.
                        viewModel.viewModelScope.launch { UpdateAgreeAction(viewModel, agree, null).invokeSuspend(Unit) }
            }
            4 -> {
                
                    // Only "sendbird_id" is handled; every other event does nothing. The cast here
                    // smart-casts input, so input.data can be read below.
                    when ((input as JSCoreWebviewRecv).event) {
                        "sendbird_id" -> {
                            // data must be a String, otherwise ClassCastException is thrown before
                            // anything is launched.
                            val sendbirdId = input.data as String
                            val viewModel = fragment.viewModel
                            // The setup is launched and not awaited, so the navigation below does
                            // not wait for it to finish.
                            viewModel.viewModelScope.launch { SendbirdSetupCoroutine(viewModel, sendbirdId).run() }
                            // The fragment with id nav_host_fragment must be a NavHostFragment, or
                            // this cast throws.
                            val nav = (fragment.requireActivity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                                    as NavHostFragment).navController
                            val args = Bundle().apply { putString("sendbird_id", sendbirdId) }
                            // The page calls the bridge on its own thread; the navigation runs on the main one.
                            fragment.requireActivity().runOnUiThread { nav.navigate(R.id.chatFragment, args) }
                        }
                    }
                
            }
            // Completion target of the login adapter built in branch 6.
            5 -> fragment.binding.webView.loadUrl(input as String, fragment.headers)
            6 -> {
                        val data = input as JSCoreWebviewRecv
                        val viewModel = fragment.viewModel
                        val activity = fragment.requireActivity()
                        // A null account_type becomes "", which matches no provider, so nothing
                        // happens.
                        val accountType = data.account_type.orEmpty()
                        // All four providers share this adapter; its last argument is a code-5
                        // handler, which loads a URL string into the web view.
                        val loginCallback = MultiCallbackAdapter(activity, viewModel, data, MainWebViewJsHandler(fragment, 5))
                        // Uppercasing with the default locale lets "n", "k", "g" and "f" match as
                        // well.
                        when (accountType.uppercase(Locale.getDefault())) {
                            "N" -> {
                                val naverLambda = ViewModelLambda(20, viewModel, loginCallback)
                                // The Naver lambda is wrapped in this listener, which is stored in
                                // ChannelTasks.loginCallback below.
                                val naverCallback = DialogOkListener(11, FallbackCallback, naverLambda)
                                // The application context is set only once; a context already set
                                // is kept.
                                if (ChannelTasks.appContext == null) {
                                    ChannelTasks.appContext = activity.applicationContext
                                }
                                // Login starts only when both the client id and the client secret are set.
                                val clientId = OAuthPreferences.clientId()
                                if (!clientId.isNullOrEmpty()) {
                                    val clientSecret = OAuthPreferences.clientSecret()
                                    if (!clientSecret.isNullOrEmpty()) {
                                        // The stored token is reused only when it is non-empty and
                                        // expiresAt (in seconds) is still ahead. For example,
                                        // now=1000 and expiresAt=1200 gives -200 < 0, so the token
                                        // is kept; expiresAt=900 gives 100, so it is not.
                                        var accessToken: String? = null
                                        val storedToken = PreferenceStore.get("ACCESS_TOKEN")
                                        if (!storedToken.isNullOrEmpty()
                                            && System.currentTimeMillis() / 1000 - OAuthPreferences.expiresAt() < 0L
                                        ) {
                                            accessToken = storedToken
                                        }
                                        val refreshToken = OAuthPreferences.refreshToken()
                                        if (accessToken.isNullOrEmpty() && refreshToken != null) {
                                            refreshToken.length
                                        }
                                        // The callback is stored before the bridge activity
                                        // starts.
                                        ChannelTasks.loginCallback = naverCallback
                                        val orientation = activity.resources.configuration.orientation
                                        val intent = Intent(activity, NidOAuthBridgeActivity::class.java)
                                        // The current orientation is passed to the bridge activity
                                        // as the "orientation" extra.
                                        intent.putExtra("orientation", orientation)
                                        activity.startActivity(intent)
                                        // Passing 0, 0 turns off the transition animation.
                                        activity.overridePendingTransition(0, 0)
                                        // Returning here means the toast below is shown only when
                                        // the client id or the client secret is missing.
                                        return
                                    }
                                }
                                Toast.makeText(
                                    activity.applicationContext,
                                    "SDK \ucd08\uae30\ud654\uac00 \ud544\uc694\ud569\ub2c8\ub2e4.",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            "K" -> {
                                // Kakao branch: the handler wraps the shared adapter and is stored
                                // in MainWebviewActivity.loginHandler before login starts.
                                val kakaoHandler = LogoutTask(activity, loginCallback)
                                MainWebviewActivity.loginHandler = kakaoHandler
                                try {
                                    KakaoSdk.instance()
                                    val authClient = KakaoAuthClient.instance
                                    val talkAvailable = authClient.isTalkLoginAvailable(activity)
                                    // The handler's storage must be a KakaoCallback; otherwise the
                                    // cast throws and the catch below handles it.
                                    val kakaoCallback = kakaoHandler.storage as KakaoCallback
                                    KakaoSdk.instance()
                                    // If talk login is available it is used. Otherwise account
                                    // login runs with a new code verifier, which is passed both to
                                    // the request and to the state callback.
                                    if (talkAvailable) {
                                        KakaoSdk.loginWithTalk(activity, kakaoCallback)
                                    } else {
                                        val codeVerifier = KakaoState.codeVerifier()
                                        authClient.authorizeWithAccount(
                                            activity,
                                            codeVerifier = codeVerifier,
                                            callback = KakaoStateCallback(kakaoCallback, codeVerifier, 0)
                                        )
                                    }
                                } catch (e: Exception) {
                                    // Any failure is only printed; no response goes back to the
                                    // page from here.
                                    e.printStackTrace()
                                }
                            }
                            "G" -> {
                                // Google branch: same pattern, with a LoginHandler stored as the
                                // activity's login handler.
                                val googleHandler = LoginHandler(activity, loginCallback)
                                MainWebviewActivity.loginHandler = googleHandler
                                try {
                                    // requestIdToken takes its client id from a string resource
                                    // looked up by numeric id, and the email scope is requested
                                    // too.
                                    val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                        .requestIdToken(activity.getString(2132019222))
                                        .requestEmail()
                                        .build()
                                    val signInClient = com.bumptech.glide.c_2.e(activity, options)
                                    // The sign-in client is kept on the handler as its session.
                                    googleHandler.session = signInClient
                                    val intent = signInClient.a()
                                    intent.putExtra("transition_type", 1)
                                    // The sign-in result comes back to the activity's
                                    // onActivityResult with request code 100.
                                    activity.startActivityForResult(intent, 100)
                                    activity.overridePendingTransition(2130772049, 2130772006)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            "F" -> {
                                // Facebook branch: the SocialLoginHandler is stored as the
                                // activity's login handler.
                                val facebookHandler = SocialLoginHandler(activity, loginCallback)
                                MainWebviewActivity.loginHandler = facebookHandler
                                try {
                                    val expirationDate: Date? = AccessToken.getCurrentAccessToken()?.expires
                                    // A current Facebook session is logged out first, so the login
                                    // below starts from no session.
                                    if (AccessToken.getCurrentAccessToken() != null) {
                                        LoginManager.getInstance().logOut()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // Login runs only when the handler's activity is non-null and not
                                // finishing.
                                val handlerActivity = facebookHandler.activity as Activity?
                                if (handlerActivity != null) {
                                    try {
                                        if (!handlerActivity.isFinishing) {
                                            val loginClient = LoginManager.getInstance()
                                            // The spread turns the PERMISSIONS array into the list
                                            // that logInWithReadPermissions expects.
                                            val permissions = Arrays.asList(*SocialLoginHandler.PERMISSIONS)
                                            loginClient.logInWithReadPermissions(handlerActivity, permissions)
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
            }
            7 -> {
                
                        val data = input as JSCoreWebviewRecv
                        val viewModel = fragment.viewModel
                        val activity = fragment.requireActivity()
                        // The logout result reaches DispatchLambda code 7 through the lambda
                        // passed to LogoutCoroutine.
                        val dispatchLambda = DispatchLambda(7, fragment, data)
                        viewModel.viewModelScope.launch { LogoutCoroutine(activity, viewModel, data) { dispatchLambda(it) }.run() }
                    
            }
            8 -> fragment.binding.webView.loadUrl(input as String, fragment.headers)
            9 -> fragment.binding.webView.loadUrl(input as String, fragment.headers)
            10 -> {
                
                        val data = input as JSCoreWebviewRecv
                        val viewModel = fragment.viewModel
                        val deviceInfo = DeviceIdProvider.deviceInfo(fragment.requireContext())
                        viewModel.viewModelScope.launch {
                            // The version check's result goes to handler code 9, which loads a
                            // URL.
                            CheckVersionAction(
                                data,
                                deviceInfo,
                                viewModel,
                                null,
                                MainWebViewJsHandler(fragment, 9)
                            ).invokeSuspend(Unit)
                        }
                    
            }
            11 -> {
                
                    val data = input as JSCoreWebviewRecv
                    data.url?.let { url ->
                        if (url.contains("www.facebook.com")) {
                            val uri = Uri.parse("fb://facewebmodal/f?href=" + url)
                            fragment.startActivity(Intent("android.intent.action.VIEW", uri))
                        } else {
                            val uri = Uri.parse(data.url)
                            // All other URLs open in a browsable VIEW intent started in a new
                            // task.
                            fragment.startActivity(
                                Intent("android.intent.action.VIEW", uri).setFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                                ).addCategory(Intent.CATEGORY_BROWSABLE)
                            )
                        }
                    }
                
            }
            12 -> fragment.binding.webView.loadUrl(input as String, fragment.headers)
            13 -> {
                
                        val data = input as JSCoreWebviewRecv
                        val viewModel = fragment.viewModel
                        val requireContext = fragment.requireContext()
                        val deviceInfo = DeviceIdProvider.deviceInfo(fragment.requireContext())
                        val downloadUrl = data.download_url
                        // The download starts only when both download_url and file_name_org are
                        // non-empty; otherwise nothing happens.
                        if (!downloadUrl.isNullOrEmpty()) {
                            val fileNameOrg = data.file_name_org
                            if (!fileNameOrg.isNullOrEmpty()) {
                                viewModel.viewModelScope.launch {
                                    // The result goes to handler code 12.
                                    DownloadFileAction(
                                        requireContext,
                                        data,
                                        deviceInfo,
                                        viewModel,
                                        null,
                                        MainWebViewJsHandler(fragment, 12)
                                    ).invokeSuspend(Unit)
                                }
                            }
                        }
                    
            }
            14 -> fragment.binding.webView.loadUrl(input as String, fragment.headers)
            15 -> {
                
                        val data = input as JSCoreWebviewRecv
                        val viewModel = fragment.viewModel
                        val requireContext = fragment.requireContext()
                        val channel = data.channel
                        // Tracking starts only when both channel and event are non-empty.
                        if (!channel.isNullOrEmpty()) {
                            val event = data.event
                            if (!event.isNullOrEmpty()) {
                                viewModel.viewModelScope.launch {
                                    TrackAdjustEventCoroutine(
                                        data,
                                        requireContext,
                                        viewModel,
                                        MainWebViewJsHandler(fragment, 14)
                                    ).run()
                                }
                            }
                        }
                    
            }
            16 -> fragment.binding.webView.loadUrl(input as String, fragment.headers)
            17 -> {
                
                        val data = input as JSCoreWebviewRecv
                        val viewModel = fragment.viewModel
                        val deviceInfo = DeviceIdProvider.deviceInfo(fragment.requireContext())
                        viewModel.viewModelScope.launch {
                            // The menu action gets three navigation lambdas (codes 0, 1, 2), two
                            // consult launchers (codes 0, 1) and handler code 16 as its
                            // URL-loading fallback.
                            MenuNavigationAction(
                                data,
                                WebViewNavigationLambda(fragment, 0),
                                WebViewNavigationLambda(fragment, 1),
                                EstimateConsultLauncher(fragment, data, 0),
                                EstimateConsultLauncher(fragment, data, 1),
                                WebViewNavigationLambda(fragment, 2),
                                viewModel,
                                MainWebViewJsHandler(fragment, 16),
                                deviceInfo,
                                null
                            ).invokeSuspend(Unit)
                        }
                    
            }
            18 -> {
                // A WebView created by the page is shown in the frame and recorded in
                // childWebViews.
                val view = input as WebView
                fragment.binding.frame.addView(view)
                fragment.viewModel.childWebViews.add(view)
            }
            // Removes the view from the frame only; childWebViews is not changed here.
            19 -> fragment.binding.frame.removeView(input as WebView)
            20 -> {
                val filePathCallback = input as ValueCallback<Array<Uri>>
                val viewModel = fragment.viewModel
                // A chooser callback still waiting is first answered with null, which WebView
                // treats as cancelled, so the earlier request is not left open.
                val previousCallback = viewModel.filePathCallback
                if (previousCallback != null) {
                    previousCallback.onReceiveValue(null)
                    viewModel.filePathCallback = null
                }
                fragment.viewModel.filePathCallback = filePathCallback
                val requireActivity = fragment.requireActivity()
                // The hosting activity must be a BaseActivity, or this cast throws.
                val baseActivity = requireActivity as BaseActivity
                val callback = DispatchCallback(13, fragment)
                val bottomSheet = FilePopWin(baseActivity, callback)
                val inflate = LayoutInflater.from(baseActivity).inflate(R.layout.popup_filepick, null)
                FontUtil.applyFont(FontConfig.DEFAULT, inflate)
                // The layout must contain box_popup and the four clickable rows; a missing id
                // throws on !!.
                val relativeLayout = inflate.findViewById<RelativeLayout>(R.id.box_popup)!!
                bottomSheet.boxLayout = relativeLayout
                // The popup itself is the click listener for all four rows.
                inflate.findViewById<View>(R.id.camera_box)!!.setOnClickListener(bottomSheet)
                inflate.findViewById<View>(R.id.gallery_box)!!.setOnClickListener(bottomSheet)
                inflate.findViewById<View>(R.id.file_box)!!.setOnClickListener(bottomSheet)
                inflate.findViewById<View>(R.id.btn_cancel)!!.setOnClickListener(bottomSheet)
                bottomSheet.setTouchable(true)
                bottomSheet.setFocusable(true)
                // A background drawable together with touchable and focusable lets the popup be
                // dismissed by touches outside it or by back.
                bottomSheet.setBackgroundDrawable(BitmapDrawable())
                bottomSheet.setAnimationStyle(R.style.AnimationPopup2)
                bottomSheet.setContentView(inflate)
                // -1 is MATCH_PARENT, so the popup fills the window.
                bottomSheet.setWidth(-1)
                bottomSheet.setHeight(-1)
                bottomSheet.setOnDismissListener(
                    FilePopupDismissListener(bottomSheet, fragment)
                )
                val loadAnimation = AnimationUtils.loadAnimation(baseActivity, R.anim.slide_up)
                // The animation length is set to 300 ms, whatever the resource says.
                loadAnimation.duration = 300L
                // The popup is shown at the bottom of the decor view first, and only then does its
                // box slide up.
                bottomSheet.showAtLocation(baseActivity.window.decorView, Gravity.BOTTOM, 0, 0)
                relativeLayout.startAnimation(loadAnimation)
            }
            else -> {
                // The input is used as the "channel_url" extra for ChatActivity.
                val channelId = input as String
                val startIntent = Intent(fragment.context, ChatActivity::class.java)
                startIntent.putExtras(Bundle().apply { putString("channel_url", channelId) })
                fragment.startActivity(startIntent)
            }
        }
    }
}
