/*
 * Groups access and refresh tokens with expiry, type, scope and member details; expires_in is kept
 * as a String.
 */
package com.rendania.rendania.http.json

class JSRendaniaTokenInfo {

    var access_token: String? = null
    var expires_in: String? = null
    var refresh_token: String? = null
    var token_type: String? = null
    var scope: String? = null
    var member_info: JSMemberInfo? = null
}
