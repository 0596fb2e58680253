/*
 * Holds the values of a message received from a webview; every property is mutable, nullable and
 * starts as null, so a field never set reads as null.
 */
package com.rendania.rendania.http.json

class JSCoreWebviewRecv {

    var id : String? = null
    var pw : String? = null
    var event : String? = null
    var url: String? = null
    var menu:String? = null
    var subject:String? = null
    /**
     * Typed as Any?, so it can hold a value of any shape, and readers must check its type before
     * use.
     */
    var data: Any? = null
    var channel: String? = null
    var pid:String? = null
    var file_name_org:String? = null
    var download_url:String? = null
    var share_url:String? = null
    var thumbnail_url:String? = null
    var account_type:String? = null
    var sns_type:String?= null
    var requestType:String? = null
    var param: JSWebviewParam? = null
    var callback:String? = null
    var web_static_version:String? =null
    var token_info:String? = null
}
