/*
 * Holds an SNS login reply: a return code that starts at 9999, a message and token details.
 */
package com.rendania.rendania.http.json

class JSSnsLoginRes {

    var return_code: Int = 9999
    var return_message: String? = null
    var context: JSRendaniaTokenInfo? = null
}
