// Stand-in for the Kakao login SDK's auth client (the Kakao SDK isn't served), known in the code by
// this short name: KakaoTalk login is available when the KakaoTalk app is installed; the account login
// hands back the chosen account's authorization code (kakaouser.KakaoSdk.token) or its failure.
package kakaoauth

import android.content.Context
import kakaouser.KakaoSdk

class KakaoAuthClient {
    fun isTalkLoginAvailable(context: Context): Boolean =
        context.packageManager.getLaunchIntentForPackage("com.kakao.talk") != null

    fun authorizeWithAccount(context: Context, codeVerifier: String, callback: (Any?, Any?) -> Any?) {
        val failure = KakaoSdk.error
        callback(if (failure == null) KakaoSdk.token else null, failure)
    }

    companion object {
        @JvmStatic
        val instance = KakaoAuthClient()
    }
}
