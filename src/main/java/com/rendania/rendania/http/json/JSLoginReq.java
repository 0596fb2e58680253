/*
 * Request extending HttpJson that takes subs_type and account_type ints and account, name,
 * password and email strings, storing each in the field of the same name. The class itself offers
 * no way to read them back.
 */
package com.rendania.rendania.http.json;

import kr.co.rendania.zdhttp.json.HttpJson;

public class JSLoginReq extends HttpJson {

    protected int subs_type;
    protected int account_type;
    protected String account;
    protected String name;
    protected String password;
    protected String email;

    public JSLoginReq(int subs_type, int account_type, String account, String name, String password, String email) {


        this.subs_type = subs_type;
        this.account_type = account_type;
        this.account = account;
        this.name = name;
        this.password = password;
        this.email = email;
    }

}
