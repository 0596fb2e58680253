/*
 * Pairs a stored total count with a list of JSNotice entries, both read-only.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSNoticeListRes {
    protected int total_count;
    protected List<JSNotice> list;


    public List<JSNotice> getList() {
        return list;
    }

    public int getTotal_count() {
        return total_count;
    }
}
