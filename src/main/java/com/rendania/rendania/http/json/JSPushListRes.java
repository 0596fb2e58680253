/*
 * Wraps a list of JSPush records and a total count; neither field has a setter.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSPushListRes {
    protected List<JSPush> list;
    protected int total_count;

    public List<JSPush> getList() {
        return list;
    }

    public int getTotal_count() {
        return total_count;
    }
}
