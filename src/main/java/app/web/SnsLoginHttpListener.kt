/*
 * Handles the HTTP response of the SNS login. On an OK response with content, it parses the auth
 * result and builds a reply with device info, encrypted token info and user info. The view model
 * sends that reply to the page's callback. Otherwise it shows an error toast with the response
 * code, and on a non-OK response it also stores null under token_info.
 */
package app.web

import android.app.Activity
import android.content.Context
import app.device.DeviceIdProvider
import app.prefs.SecurePrefs
import com.google.gson.Gson
import com.rendania.rendania.R
import com.rendania.rendania.http.json.JSAuthRes
import com.rendania.rendania.http.json.JSCoreWebviewRecv
import com.rendania.rendania.http.json.JSCoreWebviewSend
import com.rendania.rendania.http.json.JSSnsUserInfo
import com.rendania.rendania.http.json.JSRendaniaTokenInfo
import com.rendania.rendania.ui.MainWebViewViewModel
import kr.co.rendania.zd_android_utils.Toast
import kr.co.rendania.zdhttp.http.HttpResponse
import kr.co.rendania.zdhttp.http.INTERFACE
import kr.co.rendania.zdhttp.http.TYPEDEF

class SnsLoginHttpListener(
    @JvmField val viewModel: MainWebViewViewModel,
    @JvmField val jsRecv: JSCoreWebviewRecv,
    @JvmField val onLoginResult: (String) -> Unit,
    context: Activity,
    @JvmField val tokenInfo: JSRendaniaTokenInfo?,
    @JvmField val userInfo: JSSnsUserInfo?,
) : INTERFACE.HttpListener {

    @JvmField
    val context: Context = context

    override fun onProgress(p0: Int, p1: Int, p2: Int) = Unit

    override fun onResponse(notifyIndex: Int, eError: TYPEDEF.E_HTTP_ERROR?, data: HttpResponse?) {
        val context = context

        try {
            // Null data, null contents or a non-OK status all take the error branch.
            if(data != null && data.contents != null && data.HTTP_OK()) {
                // 정상응답에 대한 처리
                val jsAuthRes = Gson().fromJson(data.contents, JSAuthRes::class.java)

                val res = JSCoreWebviewSend()

                var userInfo = userInfo

                val info = tokenInfo

                res.result = "true"
                res.device_info = DeviceIdProvider.deviceInfo(context)
                // Token info is serialised to JSON and encrypted; a null tokenInfo or an
                // encryption failure leaves an empty string.
                res.token_info = if (info != null) {
                    try { DeviceIdProvider.getEncryptAES256(Gson().toJson(info)) } catch (e: Exception) { "" }
                } else ""

                // For account type 1, the passed user info is replaced by one built from the
                // server's account info plus the token's access token. Other types keep the passed
                // value, which may be null.
                if(jsAuthRes.account_info.account_type == 1) {
                    userInfo = JSSnsUserInfo().apply {
                        account_type = 1
                        access_token = info?.access_token
                        email = jsAuthRes.account_info.email
                        nickname = jsAuthRes.account_info.nickname
                    }
                }

                res.userInfo = userInfo

                viewModel.sendToWebView(jsRecv.callback, res, onLoginResult)
            } else {
                // 비정상 응답 코드
                Toast.show(context.getString(R.string.smg_err_http) + "[" + data?.code + "]")
                SecurePrefs.putParam(null, "token_info")
            }
        } catch (e: Exception) {
            // A parse or send failure only shows the toast and leaves token_info as it was. The
            // code part reads "null" when data is null.
            Toast.show(context.getString(R.string.smg_err_http) + "[" + data?.code + "]")
        }
    }
}
