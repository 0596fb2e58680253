// Stand-in for the Naver login SDK's login screen (the Naver oauth SDK isn't served): it signs in the Naver
// account whose token a test or the start chooses (token), keeps the token where the SDK keeps it
// (PreferenceStore) and answers the login callback (ChannelTasks.loginCallback); with no account chosen it
// answers a failure: error (a failed login) or "user_cancel".
package com.navercorp.nid.oauth

import android.app.Activity
import android.os.Bundle
import oauth.ChannelTasks
import securestorage.PreferenceStore

class NidOAuthBridgeActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val callback = ChannelTasks.loginCallback
        val signedIn = token
        if (signedIn != null) {
            PreferenceStore.set("ACCESS_TOKEN", signedIn)
            PreferenceStore.set("EXPIRES_AT", (System.currentTimeMillis() / 1000 + 3600).toString())
            callback?.onSuccess()
        } else {
            callback?.onFailure(-1, error ?: "user_cancel")
        }
        finish()
    }

    companion object {
        @JvmField
        var token: String? = null

        @JvmField
        var error: String? = null
    }
}
