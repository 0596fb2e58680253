/*
 * Holds device, app and session token values; every field starts as null except zid.
 */
package com.rendania.rendania.http.json

class JSDeviceInfo {
    var device_id: String? = null                     // 디바이스 ID
    var os_type: String? = null                       // OS 타입
    var os_version: String? = null                    // OS 버전
    var device_model: String? = null                  // 디바이스 모델
    var app_market: String? = null                    // 마켓정보
    var app_version: String? = null                   // app 버전
    var adid: String? = null
    var mdn: String? = null                           // 전화번호
    /**
     * Unlike the other fields this is a non-null Int, so it reads 0 rather than null until
     * assigned.
     */
    var zid: Int = 0
    var rendania_access_token: String? = null
    var rendania_refresh_token: String? = null
    var zid_key: String? = null
    /**
     * A nullable Int, unlike zid, so an unset member number reads as null.
     */
    var member_no:Int? = null

}
