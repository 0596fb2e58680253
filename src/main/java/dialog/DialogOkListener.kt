package dialog

import com.navercorp.nid.oauth.OAuthLoginCallback

/**
 * Login callbacks chosen by kind; kind 11 is the page's Naver login: a success runs [action], a failure or
 * an error goes to [fallback] with the SDK's code and message.
 */
class DialogOkListener(val kind: Int, val fallback: Any?, val action: Any?) : OAuthLoginCallback {
    override fun onSuccess() {
        (action as () -> Unit).invoke()
    }

    override fun onFailure(httpStatus: Int, message: String) {
        (fallback as (Int, String) -> Unit).invoke(httpStatus, message)
    }

    override fun onError(errorCode: Int, message: String) {
        onFailure(errorCode, message)
    }
}
