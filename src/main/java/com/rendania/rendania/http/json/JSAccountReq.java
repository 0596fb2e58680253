/*
 * Request body with a user name and a mobile number, both set only through the constructor, with
 * no getters or setters.
 */
package com.rendania.rendania.http.json;

import kr.co.rendania.zdhttp.json.HttpJson;

public class JSAccountReq extends HttpJson {

    protected String username;
    protected String mobile_no;


    public JSAccountReq(String username, String mobile_no) {
        this.username = username;
        this.mobile_no = mobile_no;
    }
}
