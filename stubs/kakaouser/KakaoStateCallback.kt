// Stand-in for the Kakao login SDK's account-login callback (the Kakao SDK isn't served), known in the
// code by this short name: it exchanges the authorization code for the account's token and hands it,
// or the failure, to the login callback.
package kakaouser

class KakaoStateCallback(
    val callback: (Any?, Any?) -> Any?,
    val codeVerifier: String,
    val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(code: Any?, error: Any?): Any? {
        if (error != null) {
            callback(null, error)
        } else {
            KakaoSdk.deliver(code as String?, callback)
        }
        return null
    }
}
