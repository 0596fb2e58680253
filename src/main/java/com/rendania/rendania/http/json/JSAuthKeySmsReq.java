/*
 * Request pairing phone_no with auth_key; both are set only in the constructor and have no
 * getters.
 */
package com.rendania.rendania.http.json;

import kr.co.rendania.zdhttp.json.HttpJson;

public class JSAuthKeySmsReq extends HttpJson {

    protected String phone_no;
    protected String auth_key;

    public JSAuthKeySmsReq(String phone_no, String auth_key) {
        this.phone_no = phone_no;
        this.auth_key = auth_key;
    }
}
