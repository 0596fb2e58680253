/*
 * Request body with one phone_no, set by the constructor.
 */
package com.rendania.rendania.http.json;

import kr.co.rendania.zdhttp.json.HttpJson;

public class JSAuthSmsReq extends HttpJson {

    protected String phone_no;

    public JSAuthSmsReq(String phone_no) {
        this.phone_no = phone_no;
    }
}
