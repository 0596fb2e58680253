/*
 * Carries an access token and an account type for an SNS login request, built on HttpJson.
 */
package com.rendania.rendania.http.json

import kr.co.rendania.zdhttp.json.HttpJson

class JSSnsLoginReq(  accessToken:String,  accountType:Int) : HttpJson()  {
    var accessToken: String = accessToken
    var accountType: Int = accountType
}
