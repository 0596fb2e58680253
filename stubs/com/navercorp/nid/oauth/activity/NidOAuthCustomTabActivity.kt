// Stand-in for the Naver login SDK's custom-tab login screen (the Naver oauth SDK isn't served):
// d tells whether a result was delivered; f delivers an error result (code and description) and
// closes the screen.
package com.navercorp.nid.oauth.activity

import android.app.Activity
import android.content.Intent

open class NidOAuthCustomTabActivity : Activity() {
    @JvmField
    var d = false

    fun f(data: Intent?, errorCode: String?, errorDescription: String?) {
        d = true
        val result = data ?: Intent()
        result.putExtra("oauth_error_code", errorCode)
        result.putExtra("oauth_error_desc", errorDescription)
        setResult(RESULT_CANCELED, result)
        finish()
    }
}
