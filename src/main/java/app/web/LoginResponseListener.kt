/*
 * Handles the server's reply to a social login request. An HTTP OK reply with a body is parsed as
 * a login result. Its token context and account details are stored, and then a hybrid auth request
 * is started whose listener gets the same view model, callback, activity and user info. Any other
 * reply only shows a repeat-error toast tagged with the response code.
 */
package app.web

import android.app.Activity
import api.request.HybridAuthRequest
import app.prefs.SecurePrefs
import com.google.gson.Gson
import com.rendania.rendania.R
import com.rendania.rendania.db.RendaNiaDBAPIHelper
import com.rendania.rendania.http.json.JSCoreWebviewRecv
import com.rendania.rendania.http.json.JSSnsLoginRes
import com.rendania.rendania.http.json.JSSnsUserInfo
import com.rendania.rendania.ui.MainWebViewViewModel
import kr.co.rendania.zd_android_utils.Toast
import kr.co.rendania.zdhttp.http.HttpResponse
import kr.co.rendania.zdhttp.http.INTERFACE
import kr.co.rendania.zdhttp.http.TYPEDEF

class LoginResponseListener(
    private val userInfo: JSSnsUserInfo,
    private val viewModel: MainWebViewViewModel,
    private val activity: Activity,
    private val recv: JSCoreWebviewRecv,
    private val loginResultCallback: (String) -> Unit
) : INTERFACE.HttpListener {
    /**
     * Progress is ignored; only the final reply is acted on.
     */
    override fun onProgress(requestId: Int, current: Int, total: Int) {}

    override fun onResponse(requestId: Int, error: TYPEDEF.E_HTTP_ERROR?, response: HttpResponse?) {
        val context = activity
        if (response != null && response.contents != null && response.HTTP_OK()) {
            val contents = response.contents
            val res = Gson().fromJson(contents, JSSnsLoginRes::class.java)
            // The whole context object is serialized back to JSON and stored under "token_info",
            // so the stored token and the member number below come from the same parsed reply.
            SecurePrefs.putParam(Gson().toJson(res.context), "token_info")
            RendaNiaDBAPIHelper.set(RendaNiaDBAPIHelper.ACCOUNT_TYPE, userInfo.account_type.toString() + "")
            // member_no falls back to 0 when the context, its member info or the number is
            // missing; a reply without member_info stores "0".
            RendaNiaDBAPIHelper.set("member_no", (if (res.context != null && res.context!!.member_info != null && res.context!!.member_info!!.member_no != null) res.context!!.member_info!!.member_no else 0).toString() + "")
            RendaNiaDBAPIHelper.set("last_login_time", System.currentTimeMillis().toString() + "")
            // The follow-up request starts only after all stores above and is handed res.context,
            // which may be null.
            HybridAuthRequest(context).request(1, SnsLoginHttpListener(viewModel, recv, loginResultCallback, context, res.context, userInfo))
        } else {
            // The response may be null here, and then the tag reads "[Mnull]"; a non-OK reply with
            // code 500 gives "[M500]".
            Toast.show(context.getString(R.string.apperror_repeat) + "[M" + response?.code + "]")
        }
    }
}
