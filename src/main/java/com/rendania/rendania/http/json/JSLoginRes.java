/*
 * Holds a JSAccountInfo plus zid and zid_key strings, each exposed through a getter with no
 * setters.
 */
package com.rendania.rendania.http.json;

public class JSLoginRes {

    protected JSAccountInfo account_info;
    protected String zid;
    protected String zid_key;
    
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
