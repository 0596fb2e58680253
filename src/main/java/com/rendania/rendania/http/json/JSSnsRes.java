/*
 * Read-only holder of zid, zid_key and an account info object. It has no setters, so its fields
 * can only be filled by code in the same package, by subclasses, or by reflection.
 */
package com.rendania.rendania.http.json;

public class JSSnsRes {
    protected String zid;
    protected String zid_key;
    protected JSAccountInfo  account_info;

    public JSAccountInfo getAccount_info() {
        return account_info;
    }

    public String getZid() {
        return zid;
    }

    public String getZid_key() {
        return zid_key;
    }
}
