/*
 * Response holding a phone_no and auth_key pair; the no-argument constructor builds it empty, and
 * the setters can change it later.
 */
package com.rendania.rendania.http.json;

public class JSAuthKeySmsRes {

    protected String phone_no;
    protected String auth_key;

    public JSAuthKeySmsRes() {
    }

    public String getAuth_key() {
        return auth_key;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setAuth_key(String auth_key) {
        this.auth_key = auth_key;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }
}
