/*
 * Request extending HttpJson whose one field, keyword, takes the constructor's title argument.
 */
package com.rendania.rendania.http.json;

import kr.co.rendania.zdhttp.json.HttpJson;

public class JSMagazineReq extends HttpJson {

    protected String keyword;

    public JSMagazineReq(String title) {
        keyword = title;
    }

}
