/*
 * Carries a list of JSInterior items together with a total_count, both read-only through getters.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSInteriorRes {
    
    protected List<JSInterior> list;
    protected int total_count;

    public List<JSInterior> getList() {
        return list;
    }

    public int getTotal_count() {
        return total_count;
    }

}
