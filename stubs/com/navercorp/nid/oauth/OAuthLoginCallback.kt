// Stand-in for the Naver login SDK's login callback (the Naver oauth SDK isn't served): the answer of its
// login screen (NidOAuthBridgeActivity).
package com.navercorp.nid.oauth

interface OAuthLoginCallback {
    fun onSuccess()
    fun onFailure(httpStatus: Int, message: String)
    fun onError(errorCode: Int, message: String)
}
