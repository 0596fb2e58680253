/*
 * Wraps a list of JSScrapBook entries and their total count; both are read-only through getters.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSScrapBookListRes {
    protected List<JSScrapBook> list;
    protected int total_count;

    public List<JSScrapBook> getList() {
        return list;
    }

    public int getTotal_count() {
        return total_count;
    }
}
