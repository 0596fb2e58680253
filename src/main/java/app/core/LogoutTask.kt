/*
 * Two constructors fix the kind, and the inherited hook g() runs that kind's logout when the g_2
 * base invokes it. Kind 0 resets the device id, blanks the stored access and refresh tokens, sets
 * the OAuth last error to code 1 with an empty description, and empties naverAccessToken in the
 * given AppPreferences. Kind 1 resets the device id, then asks the CacheFlag singleton to log out
 * with a ResponseHandler(1).
 */
package app.core

import app.login.KakaoCallback
import app.prefs.AppPreferences
import app.web.MultiCallbackAdapter
import app.device.DeviceIdProvider
import cache.CacheFlag
import callback.ResponseHandler
import oauthconfig.OAuthPreferences
import securestorage.PreferenceStore

import android.app.Activity

import com.google.crypto.tink.internal.g_2

/**
 * Kind 0 clears locally stored login state, and kind 1 also sends a remote request through the
 * Kakao user API client (CacheFlag).
 */
class LogoutTask : g_2 {
    val kind: Int
    /**
     * Holds AppPreferences for kind 0 and a KakaoCallback for kind 1; only the kind 0 branch reads
     * it.
     */
    val storage: Any

    /**
     * No callback is handed to the base class on this path.
     */
    constructor(activity: Activity, storage: AppPreferences) : super(activity, null) {
        kind = TYPE_LOGOUT
        this.storage = storage
    }

    constructor(activity: Activity, callback: MultiCallbackAdapter?) : super(activity, callback) {
        kind = 1
        storage = KakaoCallback(this, 1)
    }

    override fun g() {
        // Every kind other than 0 takes the remote branch.
        when (kind) {
            0 -> {
                DeviceIdProvider.reset()
                val tokenPreferences = PreferenceStore
                tokenPreferences.set("ACCESS_TOKEN", "")
                tokenPreferences.set("REFRESH_TOKEN", "")
                OAuthPreferences.lastErrorCode(1)
                OAuthPreferences.lastErrorDesc("")
                // This cast holds because only the AppPreferences constructor sets kind 0.
                val appPreferences = this.storage as AppPreferences
                appPreferences.naverAccessToken = ""
            }
            else -> try {
                DeviceIdProvider.reset()
                val client = CacheFlag.getInstance()
                val handler = ResponseHandler(1)
                client.logout(handler)
            } catch (e: Exception) {
                // A failure is printed and swallowed, so g() returns normally even when the remote
                // logout throws.
                e.printStackTrace()
            }
        }
    }

    companion object {
        const val TYPE_LOGOUT: Int = 0
    }
}
