/*
 * Request extending HttpJson that stores an mdn and a push_token, fixed at construction, with no
 * accessors.
 */
package com.rendania.rendania.http.json;

import kr.co.rendania.zdhttp.json.HttpJson;

public class JSJoinReq extends HttpJson {

    protected String mdn;
    protected String push_token;

    public JSJoinReq(String mdn, String push_token) {

        this.mdn = mdn;
        this.push_token = push_token;
    }
    
}
