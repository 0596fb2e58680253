/*
 * Holds a list of JSBeforeNAfter entries and a total count, and both can be replaced through
 * setters. total_count is an int, so it reads 0 when it is never set.
 */
package com.rendania.rendania.http.json;

import java.util.List;

public class JSReceiptGallery {
    protected List<JSBeforeNAfter> list;
    protected int total_count;

    public List<JSBeforeNAfter> getList() {
        return list;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setList(List<JSBeforeNAfter> list) {
        this.list = list;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
