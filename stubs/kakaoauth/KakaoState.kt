// Stand-in for the Kakao login SDK's PKCE helper (the Kakao SDK isn't served): a new code verifier.
package kakaoauth

import java.util.UUID

object KakaoState {
    @JvmStatic
    fun codeVerifier(): String = UUID.randomUUID().toString()
}
