/*
 * Wraps a list of JSInterior entries and a total count; neither field has a setter.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSScrapListRes {
    protected List<JSInterior> list;
    protected int total_count;

    public List<JSInterior> getList() {
        return list;
    }

    public int getTotal_count() {
        return total_count;
    }
}
