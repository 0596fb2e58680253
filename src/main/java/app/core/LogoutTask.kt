package app.core

import app.login.KakaoCallback
import app.prefs.AppPreferences
import app.web.MultiCallbackAdapter

import android.app.Activity

import com.google.crypto.tink.internal.g_2

// The part of LogoutTask that builds (the handler and its Kakao login callback); its logouts (g) need the Naver
// and Kakao SDK classes that app/core/pending/LogoutTask.kt names.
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
    }

    companion object {
        const val TYPE_LOGOUT: Int = 0
    }
}
