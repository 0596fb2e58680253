// The whole LogoutTask as first committed, kept out of the build (build-tools/not-built.txt) until the Naver and
// Kakao SDK classes its logouts name build; app/core/LogoutTask.kt builds the part that compiles now.
package app.core

import app.login.KakaoCallback
import app.prefs.AppPreferences
import app.web.MultiCallbackAdapter
import callback.ResponseHandler

import android.app.Activity

import com.google.crypto.tink.internal.g_2

/**
 * Kind 0 clears locally stored login state, and kind 1 also sends a remote request through a
 * Y6.g_2 client.
 */
class LogoutTask : g_2 {
    val kind: Int
    val storage: Any

    constructor(activity: Activity, storage: AppPreferences) : super(activity, null) {
        kind = TYPE_LOGOUT
        this.storage = storage
    }

    /**
     * This constructor sets storage to a KakaoCallback, not AppPreferences, so it must only be
     * paired with kind 1.
     */
    constructor(activity: Activity, callback: MultiCallbackAdapter) : super(activity, callback) {
        kind = 1
        storage = KakaoCallback(this, 1)
    }

    override fun g() {
        when (kind) {
            0 -> {
                E9.g_2.z()
                val entries = c7.l_2.a
                val tokenPreferences = h7.c_2.a
                // Tokens are overwritten with empty strings rather than removed from storage.
                tokenPreferences.g("ACCESS_TOKEN", "")
                tokenPreferences.g("REFRESH_TOKEN", "")
                c7.l_2.f(1)
                c7.l_2.g("")
                val appPreferences = this.storage as AppPreferences
                // Index 3 of AppPreferences.e must be the property backing naverAccessTokenStore.
                val property: sd.w_2 = AppPreferences.e[3]
                appPreferences.naverAccessTokenStore.P(appPreferences, property, "")
            }
            else -> try {
                E9.g_2.z()
                val client = Y6.g_2.a()
                val handler = ResponseHandler(1)
                client.a.a().O(Y6.e_2(client, handler))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        const val TYPE_LOGOUT: Int = 0
    }
}
