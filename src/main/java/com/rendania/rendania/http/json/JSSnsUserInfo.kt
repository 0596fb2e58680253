/*
 * Holds an SNS user's id, email, nickname, token and image on top of HttpJson; the string fields
 * start as null.
 */
package com.rendania.rendania.http.json

import kr.co.rendania.zdhttp.json.HttpJson

class JSSnsUserInfo  : HttpJson() {
    var sns_id: String? = null
    var email: String? = null
    /**
     * Starts at -1 until an account type is assigned.
     */
    var account_type: Int = -1
    var nickname: String? = null
    var access_token: String? = null
    var check_id: String? = null
    var thumbnail_image: String? = null
}
