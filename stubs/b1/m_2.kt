// Stand-in for the Naver login SDK's helper (the Naver oauth SDK isn't served), known in the code by
// this short name: r deletes the SDK's encrypted preferences file (API 24 and later).
package b1

import android.content.Context

object m_2 {
    @JvmStatic
    fun r(context: Context) {
        context.deleteSharedPreferences("NaverOAuthLoginEncryptedPreferenceData")
    }
}
