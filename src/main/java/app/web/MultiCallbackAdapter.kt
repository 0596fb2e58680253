/*
 * Starts the server-side SNS login after a social provider returns the user's details. The untyped
 * constructor values are cast to the activity, the view model, the received web message and the
 * result callback. It builds an SNS user record and sends a login request. The response goes to a
 * LoginResponseListener holding those same values.
 */
package app.web

import android.app.Activity
import api.request.SnsLoginRequest
import com.rendania.rendania.http.json.JSCoreWebviewRecv
import com.rendania.rendania.http.json.JSSnsLoginReq
import com.rendania.rendania.http.json.JSSnsUserInfo
import com.rendania.rendania.ui.MainWebViewViewModel
import java.net.URLEncoder

// The part of the merged adapter that builds (the SNS login); the whole class is in
// app/web/pending/MultiCallbackAdapter.kt until the classes its other interfaces name build.
class MultiCallbackAdapter(
    @JvmField val context: Any?,
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val callback: Any?,
) {

    fun startSnsLogin(
        accountType: Int,
        accessToken: String?,
        id: String?,
        name: String?,
        imageUrl: String?,
        email: String?,
    ) {
        // These casts throw if a value is null or of another type.
        val activity = context as Activity
        val viewModel = target as MainWebViewViewModel
        val jsRecv = payload as JSCoreWebviewRecv
        val onLoginResult = callback as (String) -> Unit

        // Types 2 to 5 get a one-letter prefix for check_id, e.g. type 3 with id "123" gives
        // "K123"; other types get none.
        val typePrefix = when (accountType) {
            2 -> "F"
            3 -> "K"
            4 -> "N"
            5 -> "G"
            else -> ""
        }
        val snsUserInfo = JSSnsUserInfo().apply {
            sns_id = id
            check_id = typePrefix + id
            // A null or empty token becomes an empty string. Otherwise it is URL-encoded as UTF-8,
            // and the login request carries that encoded form.
            access_token = when {
                accessToken.isNullOrEmpty() -> ""
                else -> URLEncoder.encode(accessToken, "UTF-8")
            }
            this.email = email
            account_type = accountType
            nickname = name
            thumbnail_image = imageUrl
        }

        val request = SnsLoginRequest(activity)
        val listener = LoginResponseListener(
            snsUserInfo,
            viewModel,
            activity,
            jsRecv,
            onLoginResult,
        )

        request.snsLoginReq = JSSnsLoginReq(snsUserInfo.access_token ?: "", snsUserInfo.account_type)
        request.request(1, listener)
    }
}
