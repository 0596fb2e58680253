/*
 * Request body carrying one search keyword, which is set in the constructor and has no setter.
 */
package com.rendania.rendania.http.json;

import kr.co.rendania.zdhttp.json.HttpJson;

public class JSSearchReq extends HttpJson {

    protected String keyword;

    public JSSearchReq(String keyword) {
        this.keyword = keyword;
    }
}
