/*
 * Collects the result, device, user and token values sent back to a webview, each null until set.
 */
package com.rendania.rendania.http.json

class JSCoreWebviewSend {
    var result : String?  = null
    var device_info : JSDeviceInfo? = null
    var userInfo : JSSnsUserInfo? = null
    var token_info:String? = null
}
