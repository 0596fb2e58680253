/*
 * Holds a zid and zid_key pair, readable only through their getters.
 */
package com.rendania.rendania.http.json;

public class JSJoinRes {

    protected String zid;
    protected String zid_key;
    
    public String getZid() {
        return zid;
    }
    
    public String getZid_key() {
        return zid_key;
    }
    
}
