/*
 * Sign-up request body whose seven fields are all set in one constructor and have no accessors.
 */
package com.rendania.rendania.http.json;

import kr.co.rendania.zdhttp.json.HttpJson;

public class JSSignReq extends HttpJson {
    protected int account_type;
    protected String account;
    protected String name;
    protected String password;
    protected String mobile_no;
    protected int agreement_marketing;
    protected int subs_type;

    /**
     * Parameters run subs_type first, unlike the field order. Ints and Strings sit side by side,
     * so passing account_type and subs_type, or name and account, in swapped order still compiles.
     */
    public JSSignReq(int subs_type,
                     int account_type,
                     String account,
                     String name,
                     String password,
                     String mobile_no,
                     int agreement_marketing) {
        this.subs_type = subs_type;
        this.account_type = account_type;
        this.account = account;
        this.name = name;
        this.password = password;
        this.mobile_no = mobile_no;
        this.agreement_marketing = agreement_marketing;
    }
}
