/*
 * Request object carrying one nickname, set only through the constructor.
 */
package com.rendania.rendania.http.json;

import kr.co.rendania.zdhttp.json.HttpJson;

public class JSNicknameReq extends HttpJson {
    protected String nickname;

    public JSNicknameReq(String nickname) {
        this.nickname = nickname;
    }
}
