/*
 * Carries an estimate number, status and address, each null until set; JSCoreWebviewRecv holds one
 * as param.
 */
package com.rendania.rendania.http.json

class JSWebviewParam {
    var estimate_no: Int? = null
    var status: Int? = null
    var address: String? = null
}
