/*
 * Logs the user out and reports the result to the web page. It first clears the stored token, then
 * picks a logout routine by the stored account type. The reply goes through the view model with
 * the callback id from the received request. It always carries result "true" and fresh device
 * info, whatever the chosen routine did.
 */
package app.web

import android.app.Activity
import app.core.LogoutTask
import app.login.LoginHandler
import app.login.SocialLoginHandler
import app.prefs.SecurePrefs
import app.device.DeviceIdProvider
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.rendania.rendania.db.RendaNiaDBAPIHelper
import com.rendania.rendania.http.json.JSCoreWebviewRecv
import com.rendania.rendania.http.json.JSCoreWebviewSend
import com.rendania.rendania.ui.MainWebViewViewModel

class LogoutCoroutine(
    private val activity: Activity,
    private val viewModel: MainWebViewViewModel,
    private val recv: JSCoreWebviewRecv,
    private val resultCallback: (String) -> Unit
) {
    fun run() {
        // The token is cleared before any account-specific logout, so it is gone even if that
        // routine fails.
        SecurePrefs.putParam("", "token_info")
        val accountType = RendaNiaDBAPIHelper.get(RendaNiaDBAPIHelper.ACCOUNT_TYPE, "")
        // toIntOrNull gives null if the stored account type is empty or not a number, so the
        // default logout runs.
        when (accountType.toIntOrNull()) {
            2 -> SocialLoginHandler(activity, null).g()
            // Type 3 and every unmatched value make the same call; only type 4 passes the view
            // model's preferences.
            3 -> LogoutTask(activity, null as MultiCallbackAdapter?).g()
            4 -> LogoutTask(activity, viewModel.preferences).g()
            // Google's sign-in client, as the login hands it (MainWebViewJsHandler kind 6).
            5 -> LoginHandler(activity, null).also { it.session = com.bumptech.glide.c_2.e(activity, GoogleSignInOptions.DEFAULT_SIGN_IN) }.g()
            else -> LogoutTask(activity, null as MultiCallbackAdapter?).g()
        }
        // The reply is built only after the chosen logout call has returned.
        val callback = recv.callback
        val send = JSCoreWebviewSend()
        send.result = "true"
        send.device_info = DeviceIdProvider.deviceInfo(activity)
        viewModel.sendActionResult("logout", callback, send, resultCallback)
    }
}
