// Stand-in for the Kakao login SDK's user client (the Kakao SDK isn't served), known in the code by
// this short name: a login hands the callback the token of the Kakao account a test or the start
// chooses (token), or the error it is told to fail with (error: a cancel or a failure).
package kakaouser

import android.content.Context
import com.kakao.sdk.auth.model.OAuthToken

object KakaoSdk {
    @JvmField
    var token: String? = null

    @JvmField
    var error: Throwable? = null

    @JvmStatic
    fun instance(): KakaoSdk = this

    /** Login through the KakaoTalk app. */
    @JvmStatic
    fun loginWithTalk(context: Context, callback: (Any?, Any?) -> Any?) {
        deliver(token, callback)
    }

    /** Hands the callback the token for the account, or the failure. */
    @JvmStatic
    fun deliver(accountToken: String?, callback: (Any?, Any?) -> Any?) {
        val failure = error ?: if (accountToken == null) IllegalStateException("no Kakao account is signed in") else null
        callback(if (failure == null) OAuthToken(accountToken) else null, failure)
    }
}
